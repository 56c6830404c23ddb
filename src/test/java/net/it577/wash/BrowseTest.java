/*
 * Drives MenuActivity's pager and bottom bar under Robolectric against the class's WashServer. It
 * checks which page and icons each bar button selects, and the home page city from the location
 * fix or its default. It also checks the ad and its web page, the product tabs, and where 立即预约
 * leads with and without a login. The expected grids come from the same server endpoints the pages
 * call, asked again through category and group, so the pages are checked against the server's own
 * data. start must run after any login or seed change that the page should see at creation.
 */
package net.it577.wash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.it577.wash.backend.WashServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends Backend {
	/**
	 * Set by start and read by every helper.
	 */
	MenuActivity menu;

	// The phone's geocoder: the app makes its own Geocoder, whose Robolectric shadow can't be reached to be given a result.
	@Implements(Geocoder.class)
	public static class Phone {
		@Implementation
		protected List<Address> getFromLocation(double lat, double lon, int max) {
			Address a = new Address(Locale.CHINA);
			a.setLocality(lat == 39.9 && lon == 116.4 ? "北京市" : "?");
			return Arrays.asList(a);
		}
	}

	void start() {
		menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		// Idling runs the work the activity posted while starting.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Logs in the server's seed customer the way LoginActivity stores it.
	 */
	void login() {
		WashServer.Customer c = server.customer(server.seedCustomerId());
		login(RuntimeEnvironment.getApplication(), c.id, c.username, c.auth_token);
	}

	/**
	 * Switches without smooth scrolling and idles so the page exists. It then looks up the
	 * fragment by the tag a FragmentPagerAdapter gives it: android:switcher:<pager id>:<position>.
	 */
	Fragment fragment(int page) {
		menu.mPager.setCurrentItem(page, false);
		shadowOf(Looper.getMainLooper()).idle();
		return menu.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page);
	}

	void tap(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Takes the next started activity off the queue and gives its class name without the package
	 * prefix, or null when none was started.
	 */
	String started() {
		Intent i = shadowOf(menu).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName().replace("net.it577.wash.", "");
	}

	/**
	 * Gives the drawable resource id the image was created from, so icons compare as resource ids.
	 */
	int icon(int id) {
		return shadowOf(((ImageView) menu.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * The three icons are checked in home, member, order order.
	 */
	void icons(int page, int homeTab, int memberTab, int orderTab) {
		assertEquals(page, menu.mPager.getCurrentItem());
		assertEquals(Arrays.asList(homeTab, memberTab, orderTab), Arrays.asList(icon(R.id.imageButton1), icon(R.id.imageButton2), icon(R.id.imageButton3)));
	}

	// 立即预约 opens what the login state calls for.
	void order(View page, String expected) {
		tap(page.findViewById(R.id.order));
		assertEquals(expected, started());
	}

	// Taps a tab, checks it alone is coloured, and that the content below shows the group or category the stand-in holds.
	void tab(View page, int tab, int[] tabs, int content, JsonObject shown) throws InterruptedException {
		// Only the tapped tab may have the deep sky blue background and white text; the others
		// must be white with black text.
		tap(page.findViewById(tab));
		for (int t : tabs) {
			Button b = (Button) page.findViewById(t);
			int colour = menu.getResources().getColor(t == tab ? R.color.deepskyblue : R.color.white);
			assertEquals(colour, ((ColorDrawable) b.getBackground()).getColor());
			assertEquals(menu.getResources().getColor(t == tab ? R.color.white : R.color.black), b.getCurrentTextColor());
		}
		shows(menu.getSupportFragmentManager().findFragmentById(content).getView(), shown);
	}

	// The summary (of a category) and the grid's name+price cells as the stand-in holds them.
	void shows(View v, JsonObject shown) throws InterruptedException {
		// Categories carry categoryInfo and show their info in the summary. Groups have no summary
		// and use a grid with another id.
		if (shown.has("categoryInfo")) {
			final TextView summary = (TextView) v.findViewById(R.id.summary);
			final String info = shown.getAsJsonObject("categoryInfo").get("info").getAsString();
			waitUntil(() -> summary.getText().toString().equals(info));
		}
		final GridView grid = (GridView) v.findViewById(shown.has("categoryInfo") ? R.id.girdview1 : R.id.girdview);
		String expected = "", seen = "";
		for (JsonElement p : shown.getAsJsonArray("data")) {
			// Each product adds name, price and 元 plus a comma, so a product A priced 12 adds
			// "A12元,".
			expected += p.getAsJsonObject().get("name").getAsString() + p.getAsJsonObject().get("price").getAsString() + "元,";
		}
		final int n = shown.getAsJsonArray("data").size();
		// Every cell must be laid out, because each child is read by index.
		waitUntil(() -> grid.getChildCount() == n);
		for (int i = 0; i < n; i++) {
			seen += ((TextView) grid.getChildAt(i).findViewById(R.id.product_name)).getText() + ",";
		}
		assertEquals(expected, seen);
	}

	/**
	 * First category of the same listByCategoryId reply that the page itself requests.
	 */
	JsonObject category(String cid) {
		return JsonParser.parseString(server.post("product/listByCategoryId", "cid", cid)).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
	}

	/**
	 * Group g of the product/list reply, in the order the tab buttons are checked.
	 */
	JsonObject group(int g) {
		return JsonParser.parseString(server.post("product/list")).getAsJsonObject().getAsJsonArray("data").get(g).getAsJsonObject();
	}

	/**
	 * Checks which page and icons each bottom bar button selects, with and without a login.
	 */
	@Test
	public void barOpensPagesAndIconsFollow() {
		start();
		icons(0, R.drawable.product_bar, R.drawable.member, R.drawable.order_index);
		tap(menu.findViewById(R.id.imageButton2));
		icons(6, R.drawable.product, R.drawable.member_bar, R.drawable.order_index);
		// Without a login the orders button opens LoginActivity and the pager stays on page 6.
		tap(menu.findViewById(R.id.imageButton3));
		assertEquals("LoginActivity", started());
		assertEquals(6, menu.mPager.getCurrentItem());
		login();
		tap(menu.findViewById(R.id.imageButton3));
		icons(7, R.drawable.product, R.drawable.member, R.drawable.order_bar);
		tap(menu.findViewById(R.id.imageButton1));
		icons(0, R.drawable.product_bar, R.drawable.member, R.drawable.order_index);
		// Asking for page 8 leaves the pager on page 0.
		fragment(8);
		assertEquals(0, menu.mPager.getCurrentItem());
	}

	/**
	 * Checks the default home city when there is no location fix, and which pages the home modules
	 * open.
	 */
	@Test
	public void homeShowsShanghaiWithoutFixAndModulesOpenPages() {
		start();
		assertEquals("上海市", ((TextView) fragment(0).getView().findViewById(R.id.region)).getText().toString());
		// Each pair is a home module button and the pager page it must open.
		int[][] modules = { { R.id.index_module_clothes, 1 }, { R.id.index_module_package, 4 }, { R.id.index_module_shoes, 5 } };
		for (int[] m : modules) {
			tap(fragment(0).getView().findViewById(m[0]));
			assertEquals(m[1], menu.mPager.getCurrentItem());
		}
	}

	/**
	 * Checks that the home page shows the geocoded city of the last GPS fix.
	 */
	@Test
	@Config(shadows = Phone.class)
	public void homeShowsCityOfLastFix() {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9);
		fix.setLongitude(116.4);
		// The fix is set before start, so the home page finds it when it is created.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		start();
		assertEquals("北京市", ((TextView) fragment(0).getView().findViewById(R.id.region)).getText().toString());
	}

	/**
	 * Checks the ad image, the ad's web page and the bars that lead to the piece and box pages.
	 */
	@Test
	public void clothesEntryShowsAdOpeningAdWebAndWashPages() throws Exception {
		start();
		final IndexFragment f = (IndexFragment) fragment(1);
		final ImageView ad = (ImageView) f.getView().findViewById(R.id.ad);
		// The ad is loaded once data is set and the image is no longer the placeholder drawable.
		waitUntil(() -> f.data != null && shadowOf(ad.getDrawable()).getCreatedFromResId() != R.drawable.defualt1);
		tap(ad);
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(AdWebActivity.class.getName(), intent.getComponent().getClassName());
		AdWebActivity web = Robolectric.buildActivity(AdWebActivity.class, intent).setup().get();
		assertEquals("春季洗衣节", ((TextView) web.findViewById(R.id.title)).getText().toString());
		assertEquals("http://www.wash-service.example/wash/activity/spring.html", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
		// A volume key leaves the web page open; only its back button finishes it.
		web.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(web.isFinishing());
		tap(web.findViewById(R.id.back));
		assertTrue(web.isFinishing());
		tap(f.getView().findViewById(R.id.wash_by_piece_bar));
		assertEquals(2, menu.mPager.getCurrentItem());
		tap(fragment(1).getView().findViewById(R.id.wash_by_box_bar));
		assertEquals(3, menu.mPager.getCurrentItem());
	}

	/**
	 * Checks the product group tabs, their grids, the first image and where 立即预约 leads.
	 */
	@Test
	public void washByPieceShowsGroupsTabsAndOrder() throws Exception {
		start();
		final ProductFragment f = (ProductFragment) fragment(2);
		View v = f.getView();
		waitUntil(() -> f.data != null);
		int[] tabs = { R.id.clothes, R.id.trousers, R.id.home };
		for (int i = 0; i < 3; i++) {
			assertEquals(group(i).get("name").getAsString(), ((Button) v.findViewById(tabs[i])).getText().toString());
		}
		tab(v, R.id.trousers, tabs, R.id.product_content, group(1));
		tab(v, R.id.home, tabs, R.id.product_content, group(2));
		tab(v, R.id.clothes, tabs, R.id.product_content, group(0));
		final ImageView image = (ImageView) ((ClothesFragment) menu.getSupportFragmentManager().findFragmentById(R.id.product_content)).list.getChildAt(0).findViewById(R.id.product_image);
		// A result of -1 means the drawable no longer comes from a resource, so the first cell's
		// image has been replaced.
		waitUntil(() -> shadowOf(image.getDrawable()).getCreatedFromResId() == -1);
		order(v, "LoginActivity");
		login();
		order(v, "AppointmentActivity");
	}

	@Test
	public void emptyFirstGroupAndGridsLeftBeforeTheirAnswer() throws Exception {
		// The seed lives for the whole class, so the first group's products are taken out here and
		// put back in finally.
		JsonObject clothes = server.seed().getAsJsonArray("groups").get(0).getAsJsonObject();
		JsonElement products = clothes.remove("data");
		clothes.add("data", new JsonArray());
		try {
			start();
			View v = fragment(2).getView();
			final GridView grid = ((ClothesFragment) menu.getSupportFragmentManager().findFragmentById(R.id.product_content)).list;
			// An empty group still gets an adapter, with zero rows.
			waitUntil(() -> grid.getAdapter() != null);
			assertEquals(0, grid.getAdapter().getCount());
			// the trousers grid is left for another tab before its answer comes
			v.findViewById(R.id.trousers).performClick();
			v.findViewById(R.id.home).performClick();
			// A repair-wash fragment is added and removed at once, so its request also answers
			// after it is gone.
			FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
			Fragment repair = new Repair_washFragment();
			host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, repair).commit();
			host.getSupportFragmentManager().beginTransaction().remove(repair).commit();
			// settle lets those late replies arrive. The content must still be HomeFragment, so a
			// reply landing on a left fragment must not replace it.
			settle();
			assertEquals(HomeFragment.class, menu.getSupportFragmentManager().findFragmentById(R.id.product_content).getClass());
		} finally {
			clothes.add("data", products);
		}
	}

	/**
	 * Checks that the box page shows category 10 and that 立即预约 opens LoginActivity without a
	 * login.
	 */
	@Test
	public void washByBoxShowsBoxCategory() throws Exception {
		start();
		View v = fragment(3).getView();
		shows(v, category("10"));
		order(v, "LoginActivity");
	}

	/**
	 * Logs in before start, so 立即预约 on the package page leads to AppointmentActivity. The package
	 * tabs show categories 8, 9 and 4.
	 */
	@Test
	public void packageTabsShowTheirCategories() throws Exception {
		login();
		start();
		View v = fragment(4).getView();
		int[] tabs = { R.id.packGeneralWash, R.id.packCarefullyWash, R.id.packRepairWash };
		tab(v, R.id.packCarefullyWash, tabs, R.id.packagewash_content, category("8"));
		tab(v, R.id.packRepairWash, tabs, R.id.packagewash_content, category("9"));
		tab(v, R.id.packGeneralWash, tabs, R.id.packagewash_content, category("4"));
		order(v, "AppointmentActivity");
	}

	@Test
	public void shoesTabsShowTheirCategories() throws Exception {
		start();
		View v = fragment(5).getView();
		int[] tabs = { R.id.shoesGeneralWash, R.id.shoesCarefullyWash, R.id.shoesRepairWash };
		// The shoes tabs show categories 6, 7 and 5, and without a login the order opens
		// LoginActivity.
		tab(v, R.id.shoesCarefullyWash, tabs, R.id.shoeswash_content, category("6"));
		tab(v, R.id.shoesRepairWash, tabs, R.id.shoeswash_content, category("7"));
		tab(v, R.id.shoesGeneralWash, tabs, R.id.shoeswash_content, category("5"));
		order(v, "LoginActivity");
	}
}
