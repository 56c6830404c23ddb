/*
 * Checks AnswerActivity and NewActivity: each sets its title and loads the page URL taken from the
 * Setting/appdata answer. Without appdata, they load nothing and close only on back.
 * Qr_CodeActivity shows its title and the QR drawable, and its back button finishes it.
 */
package net.it577.wash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends Backend {

	/**
	 * Builds the screen, waits until its WebView has recorded a URL, then checks that URL and the
	 * title text.
	 */
	private static void assertPage(Class<? extends Activity> screen, String title, String url) throws Exception {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		final WebView web = (WebView) activity.findViewById(R.id.web_view);
		waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertEquals(title, ((TextView) activity.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void questionsAndNewsShowThePagesFromAppData() throws Exception {
		assertPage(AnswerActivity.class, "一问一答", "http://www.wash-service.example/wash/page/questions.html");
		assertPage(NewActivity.class, "最新资讯", "http://www.wash-service.example/wash/page/news.html");
	}

	@Test
	public void appDataWithoutDataLoadsNothingAndOnlyBackCloses() throws Exception {
		// With "appdata" removed, Setting/appdata still answers with code 1 but has no data to
		// read; the finally block restores the entry.
		JsonElement appdata = server.seed().remove("appdata");
		try {
			Activity activity = null;
			for (Class<? extends Activity> screen : Arrays.asList(AnswerActivity.class, NewActivity.class)) {
				activity = Robolectric.buildActivity(screen).setup().get();
				// There is no URL to wait for here, so settle() stands in for a condition before
				// the null-URL check.
				settle();
				assertNull(shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
			}
			// the news page closes on back alone
			activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
			assertFalse(activity.isFinishing());
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			// After the loop, activity is the NewActivity instance built last.
			assertTrue(activity.isFinishing());
		} finally {
			server.seed().add("appdata", appdata);
		}
	}

	@Test
	public void weChatPageShowsQrCodeAndBackCloses() {
		Qr_CodeActivity activity = Robolectric.buildActivity(Qr_CodeActivity.class).setup().get();
		assertEquals("微信公众号", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		ImageView qr = (ImageView) activity.findViewById(R.id.qr_code);
		// Compares the resource the drawable was created from, not its pixels.
		assertEquals(R.drawable.wechat_qrcode, shadowOf(qr.getDrawable()).getCreatedFromResId());
		activity.findViewById(R.id.back).performClick();
		// Only finishing is checked; no next screen is asserted for this back button.
		assertTrue(activity.isFinishing());
	}
}
