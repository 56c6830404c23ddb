/*
 * Tests the packet screens: a customer's own packets with their status, the once-a-day random
 * packet, claiming a listed packet, and the WeChat share callback. newCustomer registers a number
 * and logs it in with an empty token. toast() waits for any toast, returns its text and resets
 * ShadowToast, so the next call waits for a new one rather than seeing the old text.
 */
package net.it577.wash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.List;

import net.it577.wash.backend.WashServer;
import net.it577.wash.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaperTest extends Backend {

	private static int newCustomer(String mobile) {
		int uid = register(mobile);
		login(RuntimeEnvironment.getApplication(), uid, mobile, "");
		return uid;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static String toast() throws InterruptedException {
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		String t = ShadowToast.getTextOfLatestToast();
		// Without the reset, a second tap's refusal could not be told apart from the first tap's
		// toast.
		ShadowToast.reset();
		return t;
	}

	@Test
	public void myPacketsShowAmountLimitDatesAndEachStatus() throws Exception {
		int uid = server.seedCustomerId();
		login(RuntimeEnvironment.getApplication(), uid, "张三", "seedtoken1");
		// Paying an order with packet 1 and claiming packet 2 gives the seed customer three
		// packets, listed as used, expired, then usable.
		server.post("order/paybybalance", "uid", uid + "", "id", order(uid, 4), "p_id", "1");
		server.post("papers/getpaper", "uid", uid + "", "p_id", "2");
		UserPapersActivity activity = Robolectric.buildActivity(UserPapersActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.paper);
		// getChildCount counts laid-out rows, so the wait ends only once all three are drawn.
		waitUntil(() -> list.getChildCount() == 3);
		View used = list.getChildAt(0);
		assertEquals("5 红包5元 限50元以上使用 2014-01-01至2030-12-31有效", text(used, R.id.paper_money) + " "
				+ text(used, R.id.name) + " " + text(used, R.id.condition) + " " + text(used, R.id.times));
		assertEquals("已使用", text(used, R.id.get));
		assertEquals("已过期", text(list.getChildAt(1), R.id.get));
		assertEquals("可使用", text(list.getChildAt(2), R.id.get));
	}

	@Test
	public void randomPacketOnceADay() throws Exception {
		int uid = newCustomer("13800000002");
		PaperListActivity activity = Robolectric.buildActivity(PaperListActivity.class).setup().get();
		View get = activity.findViewById(R.id.get);
		// The first tap must grant one packet whose amount the server chose; a second tap the same
		// day is refused and the count stays 1.
		get.performClick();
		String first = toast();
		List<WashServer.Packet> packets = server.packets(uid);
		assertEquals(1, packets.size());
		assertEquals("恭喜您获得" + packets.get(0).money + "元红包!", first);
		get.performClick();
		assertEquals("您今天已经领过红包了!", toast());
		assertEquals(1, server.packets(uid).size());
	}

	@Test
	public void listedPacketClaimedOnceByTheLoggedInCustomer() throws Exception {
		int uid = newCustomer("13800000003");
		PaperListActivity activity = Robolectric.buildActivity(PaperListActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.paper);
		// Two packets are listed; only the first row is claimed, twice.
		waitUntil(() -> list.getChildCount() == 2);
		View row = list.getChildAt(0);
		assertEquals("新用户红包 ¥10", text(row, R.id.name) + " " + text(row, R.id.money));
		row.findViewById(R.id.get).performClick();
		assertEquals("领取成功", toast());
		row.findViewById(R.id.get).performClick();
		assertEquals("您已经领取过该红包了", toast());
		List<WashServer.Packet> packets = server.packets(uid);
		assertEquals(1, packets.size());
		assertEquals("新用户红包", packets.get(0).name);
	}

	@Test
	public void weChatShareOkGivesPacketAndCancelCloses() throws Exception {
		int uid = newCustomer("13800000004");
		// EXTRA_ERR_CODE carries the share result; ERR_OK must grant a share packet, and both
		// results must finish the activity.
		Intent ok = new Intent().putExtra(IWXAPI.EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
		final WXEntryActivity shared = Robolectric.buildActivity(WXEntryActivity.class, ok).setup().get();
		String told = toast();
		assertEquals("分享红包", server.packets(uid).get(0).name);
		assertEquals("恭喜您获得" + server.packets(uid).get(0).money + "元红包!", told);
		assertTrue(shared.isFinishing());
		Intent cancel = new Intent().putExtra(IWXAPI.EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, cancel).setup().get().isFinishing());
	}
}
