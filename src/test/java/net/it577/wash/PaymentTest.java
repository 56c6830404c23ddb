/*
 * Tests paying an order from the balance, with and without a packet. packets() starts the packet
 * chooser with the given intent and waits until its list has an adapter. The first test chains
 * OrderInfo, PayOnlineActivity and the chooser, passing each started intent on by hand and feeding
 * the chooser's result back through receiveResult. The other tests cover a balance that is too
 * small and packets that must not be choosable.
 */
package net.it577.wash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.math.BigDecimal;
import java.util.List;

import net.it577.wash.backend.WashServer;
import net.it577.wash.util.UserPapers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends Backend {

	private static ListView packets(Intent intent) throws InterruptedException {
		final ListView list = (ListView) Robolectric.buildActivity(UsePaperActivity.class, intent).setup().get().findViewById(R.id.paper);
		waitUntil(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void paysByBalanceLessTheChosenPacket() throws Exception {
		login(RuntimeEnvironment.getApplication(), 1, "张三", "seedtoken1");
		// BigDecimal keeps the later subtraction exact; before also gives the expected balance
		// text, before + "元".
		final BigDecimal before = new BigDecimal(server.customer(1).balance);
		final OrderInfo info = Robolectric.buildActivity(OrderInfo.class, new Intent().putExtra("id", order(1, 4))).setup().get();
		waitUntil(() -> info.data != null);
		info.paybyonline.performClick();
		assertTrue(info.isFinishing());
		final PayOnlineActivity pay = Robolectric.buildActivity(PayOnlineActivity.class, shadowOf(info).getNextStartedActivity())
				.setup().get();
		waitUntil(() -> pay.balance.getText().toString().equals(before + "元"));
		assertEquals("65.0元", pay.order_price.getText().toString());
		pay.paper.performClick();
		// The intent the pay screen used to start the chooser for a result; it is reused to start
		// the chooser and to deliver its result.
		Intent choose = shadowOf(pay).getNextStartedActivityForResult().intent;
		ListView list = packets(choose);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定使用该红包？", shadowOf(dialog).getMessage().toString());
		// Here the negative button accepts the packet, as the finish with result code 1001 shows.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		UsePaperActivity use = (UsePaperActivity) list.getContext();
		assertTrue(use.isFinishing());
		assertEquals(1001, shadowOf(use).getResultCode());
		shadowOf(pay).receiveResult(choose, 1001, shadowOf(use).getResultIntent());
		// The chosen packet takes 65.0 down to 60.0, and 60 is what must leave the balance.
		assertEquals("60.0元 新年红包", pay.order_price.getText() + " " + pay.paper.getText());
		pay.paybybalance.performClick();
		waitUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(pay.isFinishing());
		assertEquals(before.subtract(new BigDecimal(60)), new BigDecimal(server.customer(1).balance));
		assertEquals(1, server.packets(1).get(0).status);
		assertEquals("已付款", server.orders(1).get(0).status.name);
	}

	@Test
	public void tooLittleBalanceIsTold() throws Exception {
		int uid = register("13700000002");
		// Extras are set directly, so no order screen is needed; a newly registered user's balance
		// shows as 0.00.
		final PayOnlineActivity pay = Robolectric.buildActivity(PayOnlineActivity.class,
				new Intent().putExtra("price", 65f).putExtra("order_id", order(uid, 4)).putExtra("uid", uid)).setup().get();
		waitUntil(() -> pay.balance.getText().toString().equals("0.00元"));
		pay.paybybalance.performClick();
		waitUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pay.isFinishing());
		// A refused payment must leave the order in its earlier status.
		assertEquals("送件中", server.orders(uid).get(0).status.name);
	}

	@Test
	public void usedOrExpiredPacketNotChosen() throws Exception {
		login(RuntimeEnvironment.getApplication(), 1, "张三", "seedtoken1");
		// Claims packet 1, then pays an order with the customer's last packet, so the chooser
		// lists three packets for an order price of 100.
		server.post("papers/getpaper", "uid", "1", "p_id", "1");
		List<WashServer.Packet> own = server.packets(1);
		server.post("order/paybybalance", "uid", "1", "id", order(1, 4), "p_id", own.get(own.size() - 1).id);
		ListView list = packets(new Intent().putExtra("order_price", 100f));
		assertEquals(3, list.getAdapter().getCount());
		for (int i = 1; i <= 2; i++) {
			// Positions 1 and 2 hold status 2 then 1; tapping them must open no dialog and must
			// not finish the chooser.
			assertEquals(3 - i, ((UserPapers) list.getItemAtPosition(i)).getStatus()); // expired, then used
			list.performItemClick(null, i, i);
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(((UsePaperActivity) list.getContext()).isFinishing());
	}
}
