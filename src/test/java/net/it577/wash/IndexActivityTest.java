/*
 * Checks the splash screen's timed hand-off: after setup it advances the main looper just short of
 * three seconds, then past it, and expects a Start_Page launch only the second time, with the
 * splash finishing itself.
 */
package net.it577.wash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

	@Test
	public void launcherShowsSplashThenStartPageAfterThreeSeconds() {
		IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
		// 2900 ms stays under the three-second delay, so nothing may have been started yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Another 200 ms brings the total to 3100 ms, past the delay, so the launch must now be
		// queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Start_Page.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
