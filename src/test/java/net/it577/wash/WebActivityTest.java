/*
 * Tests WebActivity in two cases. With the seeded ads, it shows the first ad's title, loads that
 * ad's page, and its back button opens MenuActivity and finishes. With an empty ad list, it stays
 * open on keys other than back, and the back key leads to the menu.
 */
package net.it577.wash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest extends Backend {

	@Test
	public void showsFirstAdPageAndBackOpensMenu() throws Exception {
		WebActivity activity = Robolectric.buildActivity(WebActivity.class).setup().get();
		final TextView title = (TextView) activity.findViewById(R.id.title);
		// The title is set only after the ad list answer arrives, so the test waits for the text
		// before reading the URL.
		waitUntil(() -> title.getText().toString().equals("春季洗衣节"));
		assertEquals("http://www.wash-service.example/wash/activity/spring.html",
				shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
		activity.findViewById(R.id.back).performClick();
		assertEquals(MenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noAdsKeepThePageAndOnlyBackLeaves() throws Exception {
		// Swaps the ads for an empty array; the finally block restores them for later tests.
		JsonElement ads = server.seed().remove("ads");
		server.seed().add("ads", new JsonArray());
		try {
			WebActivity activity = Robolectric.buildActivity(WebActivity.class).setup().get();
			final View back = activity.findViewById(R.id.back);
			// With no ads there is no title to wait for, so a click listener on back is taken as
			// the sign that setup has run.
			waitUntil(back::hasOnClickListeners);
			activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
			// A volume key must neither start a screen nor finish this one.
			assertNull(shadowOf(activity).getNextStartedActivity());
			assertFalse(activity.isFinishing());
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals(MenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
			assertTrue(activity.isFinishing());
		} finally {
			server.seed().add("ads", ads);
		}
	}
}
