/*
 * Drives AppointmentActivity under Robolectric against the class's WashServer. open waits for both
 * region spinners. pick works the date and time-slot dialogs, and picked fetches an address
 * through CustomerAddressActivity and feeds the result back. The tests cover how the customer's
 * default address fills the form, booking with picked addresses, and the order of the empty-field
 * toasts. They also check that the confirm button is disabled while a request runs and restored
 * after a login prompt or a failed connection, and that past times are refused.
 */
package net.it577.wash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import java.net.ServerSocket;
import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppointmentTest extends Backend {

	/**
	 * Both region spinners get adapters only after the region lists have loaded, so waiting here
	 * keeps tests from selecting too early.
	 */
	static AppointmentActivity open() throws InterruptedException {
		AppointmentActivity a = Robolectric.buildActivity(AppointmentActivity.class).setup().get();
		waitUntil(() -> a.fetch_region.getAdapter() != null && a.send_region.getAdapter() != null);
		return a;
	}

	/** Picks the date days after the screen's today, then (slot >= 0) a time slot; returns the toast. */
	static String pick(AppointmentActivity a, int days, int slot) {
		Calendar d = (Calendar) a.c.clone();
		d.add(Calendar.DAY_OF_MONTH, days);
		// A negative days skips the date dialog, which lets a slot be chosen with no date set.
		if (days >= 0) {
			// the framework's clock starts in 1970: bring it to the app's (real) time, or DatePicker refuses its min date
			assertTrue(SystemClock.setCurrentTimeMillis(System.currentTimeMillis()));
			a.findViewById(R.id.fetch_date).performClick();
			DatePickerDialog date = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
			// Dates up to seven days ahead are allowed: the max date is a.c plus 7 × 24 × 3600 ×
			// 1000 = 604800000 ms.
			assertEquals(a.c.getTimeInMillis() + 7 * 24 * 3600 * 1000L, date.getDatePicker().getMaxDate());
			date.updateDate(d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DAY_OF_MONTH));
			date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (slot >= 0) {
			a.findViewById(R.id.fetch_minute).performClick();
			AlertDialog time = ShadowAlertDialog.getLatestAlertDialog();
			// The time dialog's view holds the slot NumberPicker as its first child. Slot 0 shows
			// as 8:00~10:00 and slot 1 as 10:00~12:00.
			NumberPicker wheel = (NumberPicker) ((ViewGroup) shadowOf(time).getView()).getChildAt(0);
			// A luminance below 0.3 means the slot text is dark.
			assertTrue("slots readable on the light dialog", Color.luminance(wheel.getTextColor()) < 0.3f);
			wheel.setValue(slot);
			time.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		// If neither dialog raised a new toast, this may be an older one.
		return ShadowToast.getTextOfLatestToast();
	}

	static String text(int id, AppointmentActivity a) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Gives the position as text so several spinners can be compared in one joined string.
	 */
	static String selected(Spinner s) {
		return s.getSelectedItemPosition() + "";
	}

	/**
	 * Acts as the framework on return: it builds the address list from the started intent, clicks
	 * a row, and hands that screen's result code and intent back to the appointment screen.
	 */
	static void picked(AppointmentActivity a, int button, int row) throws InterruptedException {
		a.findViewById(button).performClick();
		IntentForResult start = shadowOf(a).getNextStartedActivityForResult();
		CustomerAddressActivity list = Robolectric.buildActivity(CustomerAddressActivity.class, start.intent).setup().get();
		AddressTest.list(list, 3).performItemClick(null, row, row);
		shadowOf(a).receiveResult(start.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
	}

	@Test
	public void booksPickupWithDefaultAndPickedAddresses() throws Exception {
		int uid = AddressTest.customer("13600000001", "1,13,1,南京西路100号", "2,22,0,三里屯1号", "1,12,0,徐家汇1号");
		AppointmentActivity a = open();
		// The default address (city 1, region 13) fills both sides. Region 13 is the third of city
		// 1's regions, so each region spinner sits at position 2 and each city spinner at 0.
		waitUntil(() -> "南京西路100号".equals(text(R.id.send_adress, a)) && a.send_region.getSelectedItemPosition() == 2);
		assertEquals("李四 13600000001 南京西路100号 0 2 0 2", text(R.id.real_name, a) + " " + text(R.id.mobile, a) + " "
				+ text(R.id.fetch_adress, a) + " " + selected(a.fetch_city) + " " + selected(a.fetch_region) + " "
				+ selected(a.send_city) + " " + selected(a.send_region));
		// Fetch takes row 1 (city 2, region 22) and send takes row 2 (city 1, region 12), giving
		// spinner positions 1 1 and 0 1.
		picked(a, R.id.customer_fetchaddress, 1);
		picked(a, R.id.customer_sendaddress, 2);
		waitUntil(() -> "1 1 0 1".equals(selected(a.fetch_city) + " " + selected(a.fetch_region) + " " + selected(a.send_city)
				+ " " + selected(a.send_region)));
		assertEquals("三里屯1号 徐家汇1号", text(R.id.fetch_adress, a) + " " + text(R.id.send_adress, a));
		pick(a, 1, 1);
		Calendar d = (Calendar) a.c.clone();
		d.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals(String.format("%tF 10:00~12:00", d), text(R.id.fetch_date, a) + " " + text(R.id.fetch_minute, a));
		a.remark.setText("轻洗");
		a.confirm.performClick();
		waitUntil(a::isFinishing);
		assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
		Map<String, String> o = server.orders(uid).get(0).appointment;
		// The server gets fetch_time as the slot's start hour after the date with leading zeros
		// dropped, so a month of 03 and a day of 05 are sent as 3 and 5. The ids come from the
		// picked rows.
		assertEquals(String.format("%1$tY-%1$tm-%1$td 10:00", d).replaceAll("-0", "-") + " 2 22 1 12 三里屯1号 徐家汇1号 李四 13600000001 轻洗",
				o.get("fetch_time") + " " + o.get("fetch_city_id") + " " + o.get("fetch_regionid") + " " + o.get("send_city_id") + " "
						+ o.get("send_regionid") + " " + o.get("fetch_address") + " " + o.get("send_address") + " "
						+ o.get("real_name") + " " + o.get("mobile") + " " + o.get("remark"));
	}

	/**
	 * Checks the order of the empty-field toasts, then the confirm button during a failed login
	 * and a failed connection.
	 */
	@Test
	public void tellsEachEmptyFieldAndGivesTheButtonBackOnFailure() throws Exception {
		AppointmentActivity a = open();
		String[] told = { "请输入姓名", "请选择上门时间", "请选择上门时间", "请输入收件地址", "请输入送件地址", "请输入电话号码" };
		for (int i = 0; i < told.length; i++) {
			a.confirm.performClick();
			assertEquals(told[i], ShadowToast.getTextOfLatestToast());
			if (i == 0) {
				a.realname.setText("赵六");
			} else if (i < 3) {
				// At i == 1 only a date one day ahead is chosen, so the second prompt for a time
				// appears while the slot is still empty. At i == 2 only slot 0 is chosen on that
				// date.
				pick(a, i == 1 ? 1 : -1, i == 1 ? -1 : 0);
			} else {
				(i == 3 ? a.fetch_address : i == 4 ? a.send_address : a.mobile).setText("1");
			}
		}
		// No login is stored in this test, so the request ends with a login prompt. The button is
		// off while the request runs and back on afterwards, and the screen stays open.
		a.confirm.performClick();
		assertFalse(a.confirm.isClickable());
		waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(a.confirm.isClickable());
		assertFalse(a.isFinishing());
		// the request itself fails: nothing listens on the port any more
		String port = System.getProperty("http.proxyPort");
		// Port 0 gets a free port from the system. Closed at once, it leaves a port with nothing
		// listening, so requests sent through that proxy port fail to connect.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", closed.getLocalPort() + "");
		try {
			a.confirm.performClick();
			assertFalse(a.confirm.isClickable());
			waitUntil(() -> "下单失败请稍后再试!".equals(ShadowToast.getTextOfLatestToast()));
			assertTrue(a.confirm.isClickable());
		} finally {
			// The port is restored so that later tests in the class reach the server again.
			System.setProperty("http.proxyPort", port);
		}
	}

	/**
	 * Checks that a default address in city 2 fills the city and region spinners and ids on both
	 * sides.
	 */
	@Test
	public void defaultAddressInAnotherCityFillsItsCityAndRegion() throws Exception {
		AddressTest.customer("13600000002", "2,22,1,三里屯1号");
		AppointmentActivity a = open();
		waitUntil(() -> "1 1 1 1".equals(selected(a.fetch_city) + " " + selected(a.fetch_region) + " " + selected(a.send_city)
				+ " " + selected(a.send_region)));
		// Both spinners sit at position 1 while the form keeps the ids 2 and 22 for each side.
		assertEquals("2 22 2 22", a.fetch_cityid + " " + a.fetch_regionid + " " + a.send_cityid + " " + a.send_regionid);
	}

	/**
	 * Checks that a time slot needs a date first and that a slot already past today is refused.
	 */
	@Test
	public void refusesPastTimes() throws Exception {
		AppointmentActivity a = open();
		// Choosing a slot before a date is refused and the label keeps its prompt text.
		assertEquals("请先选择日期", pick(a, -1, 0));
		assertEquals("选择时间段", text(R.id.fetch_minute, a));
		// Slot 0 starts at hour check_time[0], and today's slot 0 counts as past once that hour is
		// behind the screen's clock. For example, a start of 8 at hour 9 is past.
		boolean past = a.check_time[0] < a.c.get(Calendar.HOUR_OF_DAY);
		pick(a, 0, 0);
		assertEquals(past ? "选择时间段" : "8:00~10:00", text(R.id.fetch_minute, a));
		if (past) {
			assertEquals("不能选择过去时间", ShadowToast.getTextOfLatestToast());
			pick(a, 1, 0);
			String tomorrow = text(R.id.fetch_date, a);
			// With tomorrow chosen, switching the date back to today (keeping the chosen slot) is
			// refused, and the date text stays at tomorrow.
			assertEquals("不能选过去时间", pick(a, 0, -1));
			assertEquals(tomorrow, text(R.id.fetch_date, a));
		}
	}
}
