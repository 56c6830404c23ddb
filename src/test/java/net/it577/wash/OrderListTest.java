/*
 * Tests the order list inside MenuActivity. orders() logs a user in, opens the menu screen and
 * taps imageButton3 to show the list. rows() counts order rows by leaving out the header and
 * footer the adapter includes. placeholder() is the first child of the order_content container,
 * shown when there are no orders. touch() sends one touch event and advances the main looper 200
 * ms so posted work runs. The tests cover pull-to-refresh, tapping rows, paging, the
 * finished-orders tab and screen recreation.
 */
package net.it577.wash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest extends Backend {

	private static MenuActivity orders(int uid) {
		login(RuntimeEnvironment.getApplication(), uid, "张三", "seedtoken1");
		MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
		activity.findViewById(R.id.imageButton3).performClick();
		return activity;
	}

	private static ListView list(MenuActivity a) {
		return (ListView) a.findViewById(R.id.order_content).findViewById(R.id.lv);
	}

	/** Order rows in the list (header and footer aside), -1 before the first answer. */
	private static int rows(MenuActivity a) {
		ListView lv = list(a);
		// -1 before the list or its adapter exists, so waits for a given count cannot pass early;
		// an adapter count of 4 means 2 order rows.
		return lv == null || lv.getAdapter() == null ? -1 : lv.getAdapter().getCount() - 2;
	}

	private static View placeholder(MenuActivity a) {
		return ((ViewGroup) a.findViewById(R.id.order_content)).getChildAt(0);
	}

	private static void touch(View v, int action, float y) {
		// Arguments are down time 0, event time now, action, x 10, y, and no modifier keys.
		v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	@Test
	public void listsRunningAndFinishedOrdersAndOpensTheTappedOne() throws Exception {
		// Orders made with 5, 0 and 2 as the second argument: the running list must show two of
		// them and the finished tab one.
		String finished = order(1, 5);
		order(1, 0);
		String newest = order(1, 2);
		final MenuActivity a = orders(1);
		waitUntil(() -> rows(a) == 2);
		assertEquals(View.GONE, placeholder(a).getVisibility());
		// Down at y 1, move to 400, then up: a 399-pixel downward drag that must count as a pull
		// and show the refreshing tip.
		touch(list(a), MotionEvent.ACTION_DOWN, 1);
		touch(list(a), MotionEvent.ACTION_MOVE, 400);
		touch(list(a), MotionEvent.ACTION_UP, 400);
		assertEquals("正在刷新...", ((TextView) list(a).findViewById(R.id.tip)).getText().toString());
		// A down and up at the same point with no move must neither refresh nor open an order.
		touch(list(a), MotionEvent.ACTION_DOWN, 5);
		touch(list(a), MotionEvent.ACTION_UP, 5);
		assertNull(shadowOf(a).getNextStartedActivity());
		View row = list(a).getAdapter().getView(1, null, list(a));
		// The row text pairs the first stored order's sn with its status label.
		assertEquals(server.orders(1).get(0).sn + " 已确认", ((TextView) row.findViewById(R.id.order_number)).getText() + " "
				+ ((TextView) row.findViewById(R.id.order_status)).getText());
		list(a).performItemClick(null, 1, 1);
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderInfo.class.getName(), intent.getComponent().getClassName());
		assertEquals(newest, intent.getStringExtra("id"));
		a.findViewById(R.id.old).performClick();
		waitUntil(() -> rows(a) == 1);
		list(a).performItemClick(null, 1, 1);
		assertEquals(finished, shadowOf(a).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void firstPageReplacesNextPageAppendsEmptyFirstPageShowsPlaceholder() throws Exception {
		int uid = register("13700000001");
		List<String> ids = new ArrayList<>();
		// Six orders for a new user: the first page shows 5, onLoad appends the sixth, and
		// onReflash goes back to one page of 5.
		for (int i = 0; i < 6; i++) {
			ids.add(order(uid, 4));
		}
		final MenuActivity a = orders(uid);
		waitUntil(() -> rows(a) == 5);
		NowOrderListFragment f = (NowOrderListFragment) a.getSupportFragmentManager().findFragmentById(R.id.order_content);
		f.onLoad();
		// Advancing the main looper two seconds lets work the fragment scheduled ahead run before
		// waiting on the row count.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitUntil(() -> rows(a) == 6);
		f.onReflash();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitUntil(() -> rows(a) == 5);
		// Advancing every order takes them out of the running list, so the next refresh gets an
		// empty first page: placeholder visible and the list down to two children.
		for (String id : ids) {
			server.advance(id);
		}
		f.onReflash();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitUntil(() -> placeholder(a).getVisibility() == View.VISIBLE);
		waitUntil(() -> list(a).getChildCount() == 2);
		// the list is left for the other tab while its refresh waits
		f.onReflash();
		a.findViewById(R.id.old).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		settle();
	}

	@Test
	public void pagesAndOrdersComeBackWhenTheScreenIsRecreated() throws Exception {
		order(1, 1);
		login(RuntimeEnvironment.getApplication(), 1, "张三", "seedtoken1");
		ActivityController<MenuActivity> c = Robolectric.buildActivity(MenuActivity.class).setup();
		// Visits pages 4, 5 and 7, idling after each so every page change is carried out before
		// the next.
		for (int page : new int[] { 4, 5, 7 }) {
			c.get().mPager.setCurrentItem(page, false);
			shadowOf(Looper.getMainLooper()).idle();
		}
		waitUntil(() -> rows(c.get()) > 0);
		final int shown = rows(c.get());
		// After recreation the same number of rows and a hidden placeholder must come back.
		c.recreate();
		waitUntil(() -> rows(c.get()) == shown && placeholder(c.get()).getVisibility() == View.GONE);
		settle();
	}
}
