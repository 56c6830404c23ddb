/*
 * Exercises the order detail screen, its product list and its photo screen against the Backend
 * server, with customer 1 logged in before each test. open() starts OrderInfo for an order id and
 * waits until its data field is filled. stored() looks up the server-side record of that order, so
 * a test can check what a tap changed. dialog() reads the latest alert dialog and can press one of
 * its buttons.
 */
package net.it577.wash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.it577.wash.backend.WashServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderInfoTest extends Backend {

	@Before
	public void logIn() {
		// @Before runs ahead of every test, so each activity started below finds customer 1 logged
		// in.
		login(RuntimeEnvironment.getApplication(), 1, "张三", "seedtoken1");
	}

	private static OrderInfo open(String id) throws InterruptedException {
		final OrderInfo a = Robolectric.buildActivity(OrderInfo.class, new Intent().putExtra("id", id)).setup().get();
		waitUntil(() -> a.data != null);
		return a;
	}

	/**
	 * Linear scan over customer 1's orders; returns null when no order has the id.
	 */
	private static WashServer.Order stored(String id) {
		for (WashServer.Order o : server.orders(1)) {
			if (o.id.equals(id)) {
				return o;
			}
		}
		return null;
	}

	/** The latest dialog's message; tapping its button. */
	private static String dialog(int button) {
		// Only the most recent dialog is read, so each call must follow the tap that opened the
		// dialog meant.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(d).getMessage().toString();
		// A button of 0 only reads the message; otherwise it is a DialogInterface constant such as
		// BUTTON_POSITIVE. Idling afterwards runs whatever the click posted to the main looper.
		if (button != 0) {
			d.getButton(button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		return message;
	}

	@Test
	public void stageShownForEachStatus() throws Exception {
		// coloured stages (R), then the opened one; steps: booked, created by the shop, confirmed, washing, sending, finished
		String[] shown = { "R----1", "R----2", "RR---2", "RRR--3", "RRRR-4", "RRRRR5" };
		// For each steps value the loop builds a string: R or - for each of the five stage labels,
		// then the number of each visible view. For steps 2 that gives "RR---" then "2", i.e.
		// "RR---2".
		for (int steps = 0; steps <= 5; steps++) {
			OrderInfo a = open(order(1, steps));
			String s = "";
			for (TextView b : new TextView[] { a.first_button, a.second_button, a.third_button, a.fourth_button, a.fifth_button }) {
				s += b.getCurrentTextColor() == Color.RED ? "R" : "-";
			}
			View[] views = { a.first_view, a.second_view, a.third_view, a.fourth_view, a.fifth_view };
			for (int i = 0; i < 5; i++) {
				s += views[i].getVisibility() == View.VISIBLE ? i + 1 : "";
			}
			assertEquals("steps " + steps, shown[steps], s);
		}
	}

	@Test
	public void confirmCallNotesProblemCashAndProducts() throws Exception {
		String id = order(1, 1);
		OrderInfo a = open(id);
		a.customer_confirm.performClick();
		waitUntil(() -> "订单确认成功!".equals(ShadowToast.getTextOfLatestToast()));
		// Confirming must set the stored order's status code to 1.
		assertEquals(1, stored(id).status.status);
		a.first_tel.performClick();
		// Accepting the call dialog must launch ACTION_CALL with a tel: URI for the number the
		// dialog showed.
		assertEquals("13900000001", dialog(DialogInterface.BUTTON_POSITIVE));
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:13900000001", call.getAction() + " " + call.getData());

		a = open(order(1, 3));
		a.monitor.performClick();
		// Passing 0 reads the message without closing the dialog.
		assertEquals("衣物已入店清洗,衬衫领口有轻微黄渍", dialog(0));

		final String sending = order(1, 4);
		final OrderInfo b = open(sending);
		b.monitor.performClick();
		assertEquals("已洗净熨烫,李师傅正在送回", dialog(0));
		b.problem.performClick();
		// The negative button sends the complaint; the test then expects a second dialog whose
		// negative button opens the complaint number.
		dialog(DialogInterface.BUTTON_NEGATIVE);
		waitUntil(() -> "投诉成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, stored(sending).has_problem);
		assertEquals("是否拨打400-0000-000投诉电话", dialog(DialogInterface.BUTTON_NEGATIVE));
		assertEquals("tel:400-0000-000", shadowOf(b).getNextStartedActivity().getData().toString());
		b.paybycash.performClick();
		// The online-pay button stops being clickable once the cash payment is recorded, so it
		// serves as the signal to stop waiting.
		waitUntil(() -> !b.paybyonline.isClickable());
		assertEquals("已付款", stored(sending).status.name);
		b.findViewById(R.id.look).performClick();
		Intent products = shadowOf(b).getNextStartedActivity();
		assertEquals(Product_ListActivity.class.getName(), products.getComponent().getClassName());
		assertEquals(sending, products.getStringExtra("id"));
	}

	@Test
	public void productsShowWashTypeAmountsLinesAndOpenPhotos() throws Exception {
		String id = order(1, 4);
		String[] labels = { "按件洗", "按箱洗", "按斤洗", "按件公益洗", "按箱公益洗", "按斤公益洗 " };
		Product_ListActivity a = null;
		// Each pass sets wash_type on the stored record before building a fresh activity, which
		// reads the new type; type maps to labels[type - 1].
		for (int type = 1; type <= 6; type++) {
			stored(id).wash_type = type;
			final Product_ListActivity p = Robolectric.buildActivity(Product_ListActivity.class, new Intent().putExtra("id", id))
					.setup().get();
			waitUntil(() -> p.data != null);
			assertEquals(labels[type - 1], p.wash_type.getText().toString());
			// Keeps the last activity (type 6) for the price, line and photo checks below.
			a = p;
		}
		assertEquals("65.0元 0元 0元", a.price.getText() + " " + a.minus.getText() + " " + a.plus.getText());
		// Position 1 is the second of the adapter's two lines.
		View line = a.lv.getAdapter().getView(1, null, a.lv);
		assertEquals(2, a.lv.getAdapter().getCount());
		assertEquals("西服 1", ((TextView) line.findViewById(R.id.productname)).getText() + " "
				+ ((TextView) line.findViewById(R.id.product_num)).getText());
		a.findViewById(R.id.look).performClick();
		Intent photos = shadowOf(a).getNextStartedActivity();
		assertEquals(Proder_ImageActivity.class.getName(), photos.getComponent().getClassName());
		assertEquals(id, photos.getStringExtra("id"));
	}

	@Test
	public void photosShowTheOrdersImages() throws Exception {
		Proder_ImageActivity a = Robolectric.buildActivity(Proder_ImageActivity.class, new Intent().putExtra("id", order(1, 4)))
				.setup().get();
		final LinearLayout photos = a.linearlayout;
		// First waits for two image views, then separately for both to have a drawable, since
		// images load after the views are added.
		waitUntil(() -> photos.getChildCount() == 2);
		waitUntil(() -> ((ImageView) photos.getChildAt(0)).getDrawable() != null
				&& ((ImageView) photos.getChildAt(1)).getDrawable() != null);
	}
}
