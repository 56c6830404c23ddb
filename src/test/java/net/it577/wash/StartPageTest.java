/*
 * Tests Start_Page against the seed data of the WashServer held in `server`. The screen shows the
 * first ad's text and swaps its default image for a loaded one, and it loads the logged-in
 * customer. It leads to MenuActivity by button, by timer, or when there are no ads, and tapping
 * the ad opens WebActivity. Each test builds the activity with Robolectric, advances the paused
 * main looper by 1.5 s, then waits on views.
 */
package net.it577.wash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.time.Duration;

import net.it577.wash.backend.WashServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartPageTest extends Backend {

	/**
	 * Shared start of three tests: it returns the activity once the start button is visible and
	 * the info line holds the first seeded ad's text.
	 */
	private Start_Page showAd() throws InterruptedException {
		Start_Page activity = Robolectric.buildActivity(Start_Page.class).setup().get();
		// Runs the main-looper work the activity posts with a delay of up to 1.5 s at creation,
		// before the button is polled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		final View button = activity.findViewById(R.id.start_button);
		waitUntil(() -> button.getVisibility() == View.VISIBLE);
		assertEquals("春季洗衣节:全场衣物8折,上门取送免费", ((TextView) activity.findViewById(R.id.start_info)).getText().toString());
		return activity;
	}

	@Test
	public void showsFirstAdAndCustomerAndEnterOpensMenu() throws Exception {
		// Logs in as the seed's first customer so the screen can fetch that customer's info and
		// fill activity.customer.
		WashServer.Customer customer = server.customer(server.seedCustomerId());
		login(RuntimeEnvironment.getApplication(), customer.id, customer.username, customer.auth_token);
		final Start_Page activity = showAd();
		final ImageView image = (ImageView) activity.findViewById(R.id.start_page);
		// The image begins as R.drawable.defualt1, so a drawable not created from that resource
		// means a loaded image has replaced it.
		waitUntil(() -> shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.defualt1);
		waitUntil(() -> activity.customer != null);
		assertEquals(customer.username, activity.customer.getUsername());
		activity.findViewById(R.id.start_button).performClick();
		// getNextStartedActivity removes the intent it returns, so each test can read the started
		// screen only once this way.
		assertEquals(MenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuOpensAfterThreeSeconds() throws Exception {
		final Start_Page activity = showAd();
		// peekNextStartedActivity leaves the intent in place, so the following
		// getNextStartedActivity still finds it; no click happens here, so only the timer can
		// start the menu.
		waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(MenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void noAdsAndUnknownCustomerStillLeadToMenu() throws Exception {
		// Uid 9999 matches no seeded customer, so customer/info fails and activity.customer must
		// stay null.
		login(RuntimeEnvironment.getApplication(), 9999, "无名", "none");
		// JsonObject.remove returns the old ads, and an empty array takes their place; the finally
		// block puts them back so later tests on the same server still see them.
		JsonElement ads = server.seed().remove("ads");
		server.seed().add("ads", new JsonArray());
		try {
			final Start_Page activity = Robolectric.buildActivity(Start_Page.class).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
			final View button = activity.findViewById(R.id.start_button);
			waitUntil(() -> button.getVisibility() == View.VISIBLE);
			waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
			assertNull(activity.customer);
			assertEquals(MenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		} finally {
			server.seed().add("ads", ads);
		}
	}

	@Test
	public void adOpensWebActivity() throws Exception {
		Start_Page activity = showAd();
		// Clicks the ad image itself rather than the start button.
		activity.findViewById(R.id.start_page).performClick();
		assertEquals(WebActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
