/*
 * Hosts the order screen, where two tab buttons switch the order_content frame between a
 * current-orders list and a past-orders list. The frame first gets a plain placeholder ImageView,
 * and that same view is handed to each list fragment. The current-orders list is committed by
 * default. Each tab click restyles both buttons: the active one gets deep-sky-blue text on white,
 * and the inactive one gets white text on transparent. The click then commits a fresh replace
 * transaction.
 */
package net.it577.wash;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class OrderListFragment extends Fragment {
	/**
	 * Reassigned on every tab switch, because a committed transaction cannot be committed again;
	 * each click begins a new one from manager.
	 */
	private FragmentTransaction transaction;
	private FragmentManager manager;

	// 订单界面
	Button now;
	Button old;
	ImageView holderImageView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.order, container, false);
		FrameLayout orderContainer = (FrameLayout) view.findViewById(R.id.order_content);
		// Built on the application context and passed to every list fragment created below.
		holderImageView = new ImageView(getActivity().getApplicationContext());
		holderImageView.setImageResource(R.drawable.order_placeholder);
		holderImageView.setScaleType(ImageView.ScaleType.FIT_START);
		orderContainer.addView(holderImageView);
		
		now = (Button) view.findViewById(R.id.order);
		old = (Button) view.findViewById(R.id.old);

		manager = getFragmentManager();
		transaction = manager.beginTransaction();
		// 设置默认添加
		transaction.replace(R.id.order_content, new NowOrderListFragment(
				holderImageView));
		transaction.commit();
		
		// Only the now tab is styled at startup; old keeps whatever its layout defines until one
		// of the buttons is clicked.
		now.setTextColor(getResources().getColor(R.color.deepskyblue));
		now.setBackgroundColor(getResources().getColor(R.color.white));

		now.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 状态
				now.setTextColor(getResources().getColor(R.color.deepskyblue));
				old.setTextColor(getResources().getColor(R.color.white));
				// 背景
				now.setBackgroundColor(getResources().getColor(R.color.white));
				old.setBackgroundColor(getResources().getColor(
						R.color.transparent));
				transaction = manager.beginTransaction();
				// 添加
				transaction.replace(R.id.order_content,
						new NowOrderListFragment(holderImageView));
				
				transaction.commit();
			}
		});
		old.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 状态
				now.setTextColor(getResources().getColor(R.color.white));
				old.setTextColor(getResources().getColor(R.color.deepskyblue));
				// 背景
				old.setBackgroundColor(getResources().getColor(R.color.white));
				now.setBackgroundColor(getResources().getColor(
						R.color.transparent));

				transaction = manager.beginTransaction();
				// 添加
				transaction.replace(R.id.order_content,
						new OldOrdeListFragement(holderImageView));
				transaction.commit();
			}
		});

		return view;
	}
}
