/*
 * Checks the address screens under Robolectric against the WashServer that Backend starts for the
 * class. customer registers a new mobile number through an SMS code, logs that customer in, and
 * creates the given addresses on the server. The tests then drive AddressAdminActivity,
 * CustomerAddressActivity, CreateAddressActivity and UpdateAddressActivity, and compare the
 * server's addresses through state strings. list and toast hold each step until the main looper
 * has delivered the server's answer. A screen that finishes with result code 1001 makes the caller
 * reload its list once receiveResult passes that code back.
 */
package net.it577.wash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import net.it577.wash.backend.WashServer;
import net.it577.wash.util.Address;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test uses its own mobile number, because the server and its stored addresses live for the
 * whole class.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest extends Backend {

	/** A new logged-in customer with the given addresses ("city,region,is_default,address"). */
	static int customer(String mobile, String... addresses) {
		// A code must be requested first; smsCode then reads back the code the server issued for
		// this mobile, and regist accepts it.
		server.post("sms/mobileCode", "mobile", mobile);
		JsonObject c = JsonParser.parseString(server.post("customer/regist", "mobile", mobile, "code", server.smsCode(mobile)))
				.getAsJsonObject().getAsJsonObject("data");
		int uid = c.get("id").getAsInt();
		// The stored id, username and token make every activity built afterwards see a logged-in
		// customer.
		login(RuntimeEnvironment.getApplication(), uid, mobile, c.get("auth_token").getAsString());
		for (String a : addresses) {
			// Each spec splits on commas into city id, region id, is_default and street, so a
			// street may hold no comma. For example, "1,13,1,…" creates a default address in city
			// 1, region 13.
			String[] f = a.split(",");
			server.post("customer/addresscreate", "uid", uid + "", "realname", "李四", "mobile", mobile, "city_id", f[0],
					"region_id", f[1], "is_default", f[2], "address", f[3]);
		}
		return uid;
	}

	/**
	 * Waits until the adapter has that many rows and the list has laid out as many child views, so
	 * getChildAt reaches every row. If the rows do not all fit on screen, the child count stays
	 * lower and the wait times out.
	 */
	static ListView list(Activity a, int rows) throws InterruptedException {
		ListView lv = (ListView) a.findViewById(R.id.paper);
		waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows && lv.getChildCount() == rows);
		return lv;
	}

	static void toast(String text) throws InterruptedException {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Gives city,region,is_default,street in the same order as a customer spec, so server rows
	 * compare against one string.
	 */
	static String state(WashServer.Address a) {
		return a.city_id + "," + a.region_id + "," + a.is_default + "," + a.address;
	}

	/**
	 * Fills and saves one new address: city position 1, region position 1, a street ending in
	 * isDefault, and the default box only when isDefault is true. It then checks that the screen
	 * finished with code 1001.
	 */
	void create(Intent intent, boolean isDefault) throws InterruptedException {
		CreateAddressActivity c = Robolectric.buildActivity(CreateAddressActivity.class, intent).setup().get();
		// region_id is null until the first region list has loaded.
		waitUntil(() -> c.region_id != null);
		// Choosing city position 1 reloads the regions and sets region_id to 21. Choosing region
		// position 1 then sets it to 22, which is why the saved rows read city 2, region 22. Each
		// wait keeps the next selection from running before the server's list arrives.
		c.customer_city.setSelection(1);
		waitUntil(() -> "21".equals(c.region_id));
		c.customer_region.setSelection(1);
		waitUntil(() -> "22".equals(c.region_id));
		c.customer_name.setText("王五");
		c.customer_mobile.setText("13700000001");
		c.customer_address.setText("建国路" + isDefault);
		if (isDefault) {
			c.checked.performClick();
		}
		c.findViewById(R.id.select).performClick();
		waitUntil(c::isFinishing);
		assertEquals(1001, shadowOf(c).getResultCode());
	}

	/**
	 * Creates two addresses through the admin screen and checks the admin list and the flags on
	 * the server.
	 */
	@Test
	public void adminCreatesAddressesAndReloads() throws Exception {
		int uid = customer("13700000011", "1,13,1,南京西路1号");
		AddressAdminActivity admin = Robolectric.buildActivity(AddressAdminActivity.class).setup().get();
		list(admin, 1);
		admin.findViewById(R.id.create).performClick();
		IntentForResult start = shadowOf(admin).getNextStartedActivityForResult();
		create(start.intent, false);
		// Passing code 1001 back makes the admin screen reload from the server, and list(admin, 2)
		// shows the reload happened.
		shadowOf(admin).receiveResult(start.intent, 1001, null);
		list(admin, 2);
		admin.findViewById(R.id.create).performClick();
		// The second creation is checked on the server only. Its default flag clears the first
		// address's flag, so only the third row keeps is_default 1.
		create(shadowOf(admin).getNextStartedActivityForResult().intent, true);
		List<WashServer.Address> l = server.addresses(uid);
		assertEquals("1,13,0,南京西路1号", state(l.get(0)));
		assertEquals("2,22,0,建国路false", state(l.get(1)));
		assertEquals("2,22,1,建国路true", state(l.get(2)));
	}

	/**
	 * Checks that a new address needs a mobile, a street and a name before anything reaches the
	 * server.
	 */
	@Test
	public void createRequiresMobileAddressAndName() throws Exception {
		int uid = customer("13700000012");
		CreateAddressActivity c = Robolectric.buildActivity(CreateAddressActivity.class).setup().get();
		waitUntil(() -> c.region_id != null);
		String[] told = { "请输入手机号码", "请输入地址", "请输入真实姓名" };
		// The checks run mobile, then address, then name. After each toast the loop fills the
		// field just named (mobile, then address), so the next click reaches the next check. The
		// name is never filled, so no address is saved.
		for (int i = 0; i < 3; i++) {
			c.findViewById(R.id.select).performClick();
			assertEquals(told[i], ShadowToast.getTextOfLatestToast());
			(i == 0 ? c.customer_mobile : c.customer_address).setText("x");
		}
		assertEquals(0, server.addresses(uid).size());
	}

	/**
	 * Edits an address through the admin screen, then makes it default and deletes the other
	 * address.
	 */
	@Test
	public void adminEditsWithCityAndRegionPreselectedMakesDefaultDeletes() throws Exception {
		int uid = customer("13700000013", "1,11,1,淮海路1号", "2,23,0,中关村1号");
		AddressAdminActivity admin = Robolectric.buildActivity(AddressAdminActivity.class).setup().get();
		ListView lv = list(admin, 2);
		// Row 1 is the second address (city 2, region 23). Region 23 sits at position 2 after 21
		// and 22, so that wait shows the screen preselected its city and region from the intent.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		IntentForResult start = shadowOf(admin).getNextStartedActivityForResult();
		UpdateAddressActivity u = Robolectric.buildActivity(UpdateAddressActivity.class, start.intent).setup().get();
		waitUntil(() -> u.customer_region.getSelectedItemPosition() == 2);
		assertEquals(1, u.customer_city.getSelectedItemPosition());
		assertEquals("中关村1号", u.customer_address.getText().toString());
		assertEquals(false, u.checked.isChecked());
		// Switching to city position 0 resets the region to the first one, id 11.
		u.customer_city.setSelection(0);
		waitUntil(() -> "11".equals(u.region_id) && u.customer_region.getSelectedItemPosition() == 0);
		u.customer_address.setText("中关村2号");
		u.findViewById(R.id.select).performClick();
		waitUntil(u::isFinishing);
		assertEquals(1001, shadowOf(u).getResultCode());
		assertEquals("1,11,0,中关村2号", state(server.addresses(uid).get(1)));
		shadowOf(admin).receiveResult(start.intent, 1001, null);
		waitUntil(() -> ((Address) lv.getAdapter().getItem(1)).getAddress().equals("中关村2号"));
		// Making the second row default clears the first row's flag on the server.
		list(admin, 2).getChildAt(1).findViewById(R.id.default_address).performClick();
		toast("设置成功!");
		assertEquals("1,11,0,淮海路1号", state(server.addresses(uid).get(0)));
		assertEquals(1, server.addresses(uid).get(1).is_default);
		// Deleting the first row leaves the edited address, now default, as the only one.
		list(admin, 2).getChildAt(0).findViewById(R.id.delete).performClick();
		toast("删除成功!");
		list(admin, 1);
		assertEquals("1,11,1,中关村2号", state(server.addresses(uid).get(0)));
	}

	/**
	 * Uses the address pick list: makes an address default, deletes one, edits one, creates one
	 * and picks one.
	 */
	@Test
	public void pickListReturnsAddressAndEditsDeletesMakesDefault() throws Exception {
		int uid = customer("13700000014", "1,12,1,徐家汇1号", "2,21,0,王府井1号", "1,14,0,陆家嘴1号");
		CustomerAddressActivity a = Robolectric.buildActivity(CustomerAddressActivity.class).setup().get();
		ListView lv = list(a, 3);
		// The default flag moves from row 0 to row 2.
		lv.getChildAt(2).findViewById(R.id.default_address).performClick();
		toast("设置成功!");
		assertEquals(0, server.addresses(uid).get(0).is_default);
		assertEquals(1, server.addresses(uid).get(2).is_default);
		list(a, 3).getChildAt(0).findViewById(R.id.delete).performClick();
		toast("删除成功!");
		lv = list(a, 2);
		assertEquals(2, server.addresses(uid).size());
		// After the delete, row 0 holds the second seeded address, and its edit button passes that
		// address's street to UpdateAddressActivity.
		lv.getChildAt(0).findViewById(R.id.edit).performClick();
		Intent edit = shadowOf(a).getNextStartedActivity();
		assertEquals(UpdateAddressActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("王府井1号", edit.getStringExtra("customer_address"));
		a.findViewById(R.id.create).performClick();
		IntentForResult start = shadowOf(a).getNextStartedActivityForResult();
		assertTrue("a result comes back only to a request code >= 0", start.requestCode >= 0);
		create(start.intent, false);
		shadowOf(a).receiveResult(start.intent, 1001, null);
		lv = list(a, 3);
		assertEquals("建国路false", ((Address) lv.getItemAtPosition(2)).getAddress());
		// Clicking a row returns it to the caller with code 1001. Row 1 is now the third seeded
		// address (city 1, region 14), and its city, region, street, mobile and contact name come
		// back as extras.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		Intent picked = shadowOf(a).getResultIntent();
		assertEquals(1001, shadowOf(a).getResultCode());
		assertEquals("1,14,陆家嘴1号,13700000014,李四", picked.getStringExtra("city_id") + "," + picked.getStringExtra("region_id") + ","
				+ picked.getStringExtra("customer_address") + "," + picked.getStringExtra("mobile") + "," + picked.getStringExtra("real_name"));
	}

	/** Scrolls the list of ten addresses to its end; checks each row shows its own address. */
	static void scrollToTheEnd(ListView lv) throws InterruptedException {
		waitUntil(() -> lv.getAdapter() != null && lv.getChildCount() > 0);
		// Scrolls a third of the height at a time, at most 20 times, until position 9, the tenth
		// row, is visible.
		for (int i = 0; i < 20 && lv.getLastVisiblePosition() < 9; i++) {
			lv.scrollListBy(lv.getHeight() / 3);
		}
		assertEquals(9, lv.getLastVisiblePosition());
		for (int i = 0; i < lv.getChildCount(); i++) {
			// Each row must show the label made from its own adapter position. For example, the
			// child at first visible + 2 with first visible 7 must read 路9号. A view reused from an
			// earlier row fails this check.
			assertEquals("路" + (lv.getFirstVisiblePosition() + i) + "号", ((TextView) lv.getChildAt(i).findViewById(R.id.code)).getText().toString());
		}
	}

	/**
	 * Checks that rows on both list screens, and in a plain AddressAdapter, show their own address
	 * after scrolling.
	 */
	@Test
	public void rowsShowTheirOwnAddressAfterScrolling() throws Exception {
		String[] ten = new String[10];
		for (int i = 0; i < ten.length; i++) {
			// Only address 0 is default, and each street label carries its index from 0 to 9.
			ten[i] = "1,11," + (i == 0 ? 1 : 0) + ",路" + i + "号";
		}
		customer("13700000015", ten);
		ListView lv = null;
		for (Activity a : new Activity[] { Robolectric.buildActivity(AddressAdminActivity.class).setup().get(),
				Robolectric.buildActivity(CustomerAddressActivity.class).setup().get() }) {
			lv = (ListView) a.findViewById(R.id.paper);
			scrollToTheEnd(lv);
			for (int i = 0; i < lv.getChildCount(); i++) {
				// None of the rows visible at the end is the default one, so none may carry a
				// bitmap background on its default_address view.
				assertFalse(lv.getChildAt(i).findViewById(R.id.default_address).getBackground() instanceof BitmapDrawable);
			}
			// The last visible row is position 9, so its edit must send 路9号.
			lv.getChildAt(lv.getChildCount() - 1).findViewById(R.id.edit).performClick();
			assertEquals("路9号", shadowOf(a).getNextStartedActivity().getStringExtra("customer_address"));
		}
		// the read-only AddressAdapter refills recycled rows too
		List<Address> shown = new ArrayList<>();
		// The items are taken from the last screen's adapter in position order, so the new adapter
		// shows the same ten labels.
		for (int i = 0; i < ten.length; i++) {
			shown.add((Address) lv.getItemAtPosition(i));
		}
		lv.setAdapter(new AddressAdapter(lv.getContext(), shown));
		scrollToTheEnd(lv);
	}
}
