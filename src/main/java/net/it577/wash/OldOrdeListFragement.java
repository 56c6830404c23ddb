/*
 * Subclass of NowOrderListFragment whose only change is setting status to "2" in both
 * constructors.
 */
package net.it577.wash;

import android.widget.ImageView;

/**
 * 已完成的订单
 */
public class OldOrdeListFragement extends NowOrderListFragment {

	public OldOrdeListFragement() {
		status = "2";
	}

	public OldOrdeListFragement(ImageView iv) {
		super(iv);
		status = "2"; // status=2为已完成的订单
	}

}
