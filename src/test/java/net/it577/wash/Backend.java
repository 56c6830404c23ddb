package net.it577.wash;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.gson.JsonParser;

import java.util.function.BooleanSupplier;

import net.it577.wash.backend.WashServer;
import net.it577.wash.util.Constants;

import org.junit.AfterClass;
import org.junit.BeforeClass;

// Test support: one backend stand-in per test class, a bounded wait for the answers on the main looper, a login.
public abstract class Backend {
	/**
	 * One server per test class; tests share its data, so each makes its own customer.
	 */
	protected static WashServer server;

	@BeforeClass
	public static void startServer() {
		server = WashServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds; fails after about 10 s. */
	protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// Sleeping lets the network threads deliver; idling then runs their callbacks on the main
		// looper.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked once more, so a condition met in the last round still passes.
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Runs the main looper for about a second, so that the answers in flight arrive. */
	protected static void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Stores the customer as LoginActivity does. */
	protected static void login(Context context, int uid, String username, String token) {
		SharedPreferences.Editor editor = context.getSharedPreferences(Constants.USER_DETAILS, Context.MODE_PRIVATE).edit();
		editor.putInt("id", uid);
		editor.putString("username", username);
		editor.putString("auth_token", token);
		// commit writes before returning, so the next activity already sees the login.
		editor.commit();
	}

	/** Registers a new customer through an SMS code; returns its id (balance 0.00). */
	protected static int register(String mobile) {
		server.post("sms/mobileCode", "mobile", mobile);
		return JsonParser.parseString(server.post("customer/regist", "mobile", mobile, "code", server.smsCode(mobile)))
				.getAsJsonObject().getAsJsonObject("data").get("id").getAsInt();
	}

	/** Books an order and moves it on: steps 1 created by the shop, 2 confirmed, 3 washing, 4 sending, 5 finished. */
	protected static String order(int uid, int steps) {
		// Zero steps leave the fresh appointment.
		String id = JsonParser.parseString(server.post("appointment/create", "uid", uid + "")).getAsJsonObject()
				.getAsJsonObject("data").get("id").getAsString();
		for (int i = 0; i < steps; i++) {
			// The second step goes through order/confirm; every other step through advance.
			if (i == 1) {
				server.post("order/confirm", "id", id);
			} else {
				server.advance(id);
			}
		}
		return id;
	}
}
