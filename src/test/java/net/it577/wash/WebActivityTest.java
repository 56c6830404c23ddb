package net.it577.wash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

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
		waitUntil(() -> title.getText().toString().equals("春季洗衣节"));
		assertEquals("http://www.wash-service.example/wash/activity/spring.html",
				shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
		activity.findViewById(R.id.back).performClick();
		assertEquals(MenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
