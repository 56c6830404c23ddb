/*
 * Drives the login screen and the member page against the server from the Backend base class. It
 * checks the SMS-code flow, the toasts for bad input, and the user details saved to shared
 * preferences. Server answers arrive asynchronously, so tests block on toasts or finishing instead
 * of asserting at once; prefs() reads the same preferences file the app writes.
 */
package net.it577.wash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import net.it577.wash.backend.WashServer;
import net.it577.wash.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginMemberTest extends Backend {
	/**
	 * Shared by askCode and the tests, so the number that asks for a code is the one whose code is
	 * looked up with server.smsCode.
	 */
	static final String MOBILE = "13900000009";

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.USER_DETAILS, Context.MODE_PRIVATE);
	}

	/**
	 * Waits rather than asserting, because the toast only appears once the server has answered.
	 */
	static void toast(String text) throws InterruptedException {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Precondition for the login-button checks: a code has been requested for MOBILE and its
	 * confirmation toast has been seen.
	 */
	LoginActivity askCode() throws InterruptedException {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		a.et_mobile.setText(MOBILE);
		a.code.performClick();
		toast("验证码已发送");
		return a;
	}

	@Test
	public void logsInWithTheSmsCode() throws Exception {
		LoginActivity a = askCode();
		// Types the code the server issued for this number, so the login must succeed.
		a.et_code.setText(server.smsCode(MOBILE));
		a.login.performClick();
		waitUntil(a::isFinishing);
		WashServer.Customer c = server.customer(prefs().getInt("id", 0));
		assertEquals(MOBILE, c.mobile);
		assertEquals(MOBILE, prefs().getString("username", ""));
		assertEquals(c.auth_token, prefs().getString("auth_token", ""));
	}

	@Test
	public void refusesEmptyFieldsAndWrongCode() throws Exception {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// No number has been typed yet, so the request must be refused locally and the toast is
		// there at once, without waiting.
		a.code.performClick();
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		a = askCode();
		a.login.performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		// Prefixing "0" yields a string that cannot equal the issued code; the "id" preference
		// staying at its default 0 shows nothing was saved.
		a.et_code.setText("0" + server.smsCode(MOBILE));
		a.login.performClick();
		toast("验证码错误");
		assertFalse(a.isFinishing());
		assertEquals(0, prefs().getInt("id", 0));
	}

	@Test
	public void memberPageShowsCustomerOpensRowsAndLogsOut() throws Exception {
		WashServer.Customer c = server.customer(server.seedCustomerId());
		Application app = RuntimeEnvironment.getApplication();
		login(app, c.id, c.username, c.auth_token);
		MenuActivity m = Robolectric.buildActivity(MenuActivity.class).setup().get();
		m.findViewById(R.id.imageButton2).performClick();
		// Tapping imageButton2 must move the pager to page 6, the member page.
		assertEquals(6, m.mPager.getCurrentItem());
		PersonalFragment p = (PersonalFragment) ((MyFragmentPagerAdapter) m.mPager.getAdapter()).getItem(6);
		waitUntil(() -> p.name.getText().toString().equals(c.username));
		assertEquals("余额:" + c.balance + "元", p.customer_balance.getText().toString());
		Class<?>[] rows = { UserPapersActivity.class, PaperListActivity.class, AddressAdminActivity.class,
				AnswerActivity.class, NewActivity.class, Qr_CodeActivity.class };
		// Rows 0 to 5 must open the activities in the rows array, in that order; row 6 is logout
		// and is tried after the loop.
		for (int i = 0; i < rows.length; i++) {
			p.lv.performItemClick(null, i, i);
			assertEquals(rows[i].getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
		}
		p.lv.performItemClick(null, 6, 6);
		assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
		// Logout must clear every saved preference, not just the id.
		assertTrue(prefs().getAll().isEmpty());
		assertEquals("", p.name.getText().toString());
	}
}
