/*
 * Builds the main screen: a ViewPager holding nine fragments, with three tab icons below it that
 * jump to fixed pages. The home tab opens page 0 and the member tab opens page 6. The order tab
 * opens page 7 only when the user is logged in, and otherwise starts LoginActivity. A page-change
 * listener swaps the tab icons to mark the current section, hides the menu bar while a swipe is in
 * progress, and sends page 8 straight back to page 0. Three page transformers define swipe
 * animations that can be attached to a ViewPager.
 */
package net.it577.wash;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;

import net.it577.wash.util.Customer;
import net.it577.wash.util.User;

//主页面
public class MenuActivity extends FragmentActivity {
	FrameLayout framelayout;
	/**
	 * Page indices used by the tabs and by onPageSelected follow the order in which InitViewPager
	 * adds fragments to fragmentList, so reordering that list shifts every tab target.
	 */
	public ViewPager mPager;
	// 页面列表
	private ArrayList<Fragment> fragmentList;
	RelativeLayout menu;
	ImageView homeTab;
	ImageView memberTab;
	ImageView orderTab;
	LinearLayout washType;
	FragmentTransaction transaction;
	Customer customer;
	int state = 1;

	Gson gson;

	/**
	 * InitViewPager must run after the three tab views are looked up, because it sets the home tab
	 * icon.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		menu = (RelativeLayout) findViewById(R.id.menu);
		homeTab = (ImageView) findViewById(R.id.imageButton1);
		memberTab = (ImageView) findViewById(R.id.imageButton2);
		orderTab = (ImageView) findViewById(R.id.imageButton3);

		InitViewPager();

		homeTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mPager.setCurrentItem(0, false);
			}
		});
		memberTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Index 6 is the PersonalFragment in fragmentList. Passing false jumps without the
				// scroll animation.
				mPager.setCurrentItem(6, false);
			}
		});
		orderTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Without a login, the pager stays on its current page and only LoginActivity is
				// started. The user has to tap the tab again after logging in.
				if (!User.getInstance(getApplicationContext()).isLogin()) {
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), LoginActivity.class);
					startActivity(intent);
				} else {

					mPager.setCurrentItem(7, false);
				}

			}
		});

	}

	/**
	 * Adds the fragments in a fixed order: 0 ZeroFragment, 1 IndexFragment, 2 ProductFragment, 3
	 * WashByBox, 4 PackageFragment, 5 ShoesFragment, 6 PersonalFragment, 7 OrderListFragment, 8 a
	 * second IndexFragment.
	 */
	public void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.viewpager);
		fragmentList = new ArrayList<Fragment>();
		Fragment zeroFragment = new ZeroFragment();
		Fragment indexFragment = new IndexFragment(); // 首页
		Fragment productFragment = new ProductFragment(); // 洗衣产品界面
		Fragment washByBoxFragment = new WashByBox();
		Fragment packageFragment = new PackageFragment();
		Fragment shoesFragment = new ShoesFragment(); // 洗鞋界面
		Fragment personalFragment = new PersonalFragment(); // 个人界面
		Fragment orderListFragment = new OrderListFragment(); // 订单界面
		// This second IndexFragment at index 8 is never left on screen: when it is selected,
		// onPageSelected jumps to page 0.
		Fragment returnIndexFragment = new IndexFragment(); // 返回首页界面
		fragmentList.add(zeroFragment);
		fragmentList.add(indexFragment); // 首页
		fragmentList.add(productFragment); // 商品界面
		fragmentList.add(washByBoxFragment);
		fragmentList.add(packageFragment);
		fragmentList.add(shoesFragment);
		fragmentList.add(personalFragment); // 会员界面
		fragmentList.add(orderListFragment); // 订单列表
		fragmentList.add(returnIndexFragment);
		// Page 0 is chosen before the change listener is attached, so onPageSelected does not fire
		// for the first page. That is why the home icon is set directly afterwards.
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		// 设置默认显示第0页
		mPager.setCurrentItem(0);
		// 为ViewPager绑定监听事件
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// 当前所在页面
		homeTab.setImageDrawable(getResources().getDrawable(R.drawable.product_bar));

		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.index, null);
	}

	// viewpage切换事件
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		// state的状态有三个，0表示什么都没做，1正在滑动，2滑动完毕
		@SuppressWarnings("deprecation")
		public void onPageScrollStateChanged(int state) {
		}

		// positionOffset表示滑动的偏移值，positionOffsetPixels表示在屏幕中滑动的像素值
		// position表示当前那个位置
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// menu栏隐藏或显示
			if (positionOffset < 1 && positionOffset > 0) {
				// The bar is hidden only while the offset is strictly between 0 and 1, meaning two
				// pages are partly visible. For example, 0.4 hides it, and the resting offset 0
				// shows it again.
				menu.setVisibility(View.GONE);
			} else
				menu.setVisibility(View.VISIBLE);

		}

		// 切换后触发的事件
		public void onPageSelected(int position) {
			// Positions 0 to 5 all count as the home section, so each sets the same three icons
			// with home highlighted.
			if (position == 0) {
				homeTab.setImageDrawable(getResources().getDrawable(R.drawable.product_bar));
				memberTab.setImageDrawable(getResources().getDrawable(R.drawable.member));
				orderTab.setImageDrawable(getResources().getDrawable(R.drawable.order_index));

			}
			if (position == 1) {
				homeTab.setImageDrawable(getResources().getDrawable(R.drawable.product_bar));
				memberTab.setImageDrawable(getResources().getDrawable(R.drawable.member));
				orderTab.setImageDrawable(getResources().getDrawable(R.drawable.order_index));

			}
			if (position == 2) {
				homeTab.setImageDrawable(getResources().getDrawable(R.drawable.product_bar));
				memberTab.setImageDrawable(getResources().getDrawable(R.drawable.member));
				orderTab.setImageDrawable(getResources().getDrawable(R.drawable.order_index));

			}
			if (position == 3) {
				homeTab.setImageDrawable(getResources().getDrawable(R.drawable.product_bar));
				memberTab.setImageDrawable(getResources().getDrawable(R.drawable.member));
				orderTab.setImageDrawable(getResources().getDrawable(R.drawable.order_index));

			}
			if (position == 4) {
				homeTab.setImageDrawable(getResources().getDrawable(R.drawable.product_bar));
				memberTab.setImageDrawable(getResources().getDrawable(R.drawable.member));
				orderTab.setImageDrawable(getResources().getDrawable(R.drawable.order_index));

			}
			if (position == 5) {
				homeTab.setImageDrawable(getResources().getDrawable(R.drawable.product_bar));
				memberTab.setImageDrawable(getResources().getDrawable(R.drawable.member));
				orderTab.setImageDrawable(getResources().getDrawable(R.drawable.order_index));

			}
			// Page 6 highlights the member icon and resets the other two.
			if (position == 6) {

				memberTab.setImageDrawable(getResources().getDrawable(R.drawable.member_bar));
				homeTab.setImageDrawable(getResources().getDrawable(R.drawable.product));
				orderTab.setImageDrawable(getResources().getDrawable(R.drawable.order_index));

			}
			// Page 7 highlights the order icon and resets the other two.
			if (position == 7) {

				orderTab.setImageDrawable(getResources().getDrawable(R.drawable.order_bar));
				memberTab.setImageDrawable(getResources().getDrawable(R.drawable.member));
				homeTab.setImageDrawable(getResources().getDrawable(R.drawable.product));
			}
			if (position == 8) {

				// Landing on the last page redirects to page 0 without animation. That call fires
				// this listener again, with position 0, which resets the icons to the home state.
				mPager.setCurrentItem(0, false);
			}
		}

	}

	/**
	 * Pages on the left slide normally. The page entering from the right stays in place, fading in
	 * and growing as it approaches position 0. For example, at position 0.5 it has alpha 0.5,
	 * translationX of minus half the page width, and scale 0.75 + 0.25 × 0.5 = 0.875.
	 */
	public class DepthPageTransformer implements ViewPager.PageTransformer {
		private static final float MIN_SCALE = 0.75f;

		@SuppressLint("NewApi")
		public void transformPage(View view, float position) {
			int pageWidth = view.getWidth();

			if (position < -1) { // [-Infinity,-1)
				// This page is way off-screen to the left.
				view.setAlpha(0);

			} else if (position <= 0) { // [-1,0]
				// Use the default slide transition when moving to the left page
				view.setAlpha(1);
				view.setTranslationX(0);
				view.setScaleX(1);
				view.setScaleY(1);

			} else if (position <= 1) { // (0,1]
				// Fade the page out.
				view.setAlpha(1 - position);

				// Counteract the default slide transition
				view.setTranslationX(pageWidth * -position);

				// Scale the page down (between MIN_SCALE and 1)
				float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
				view.setScaleX(scaleFactor);
				view.setScaleY(scaleFactor);

			} else { // (1,+Infinity]
				// This page is way off-screen to the right.
				view.setAlpha(0);
			}
		}

	}

	/**
	 * Turns pages like the faces of a cube. A page on the left pivots on its right edge and a page
	 * on the right on its left edge, each rotated 90° per unit of position. At position -0.5 the
	 * page is turned -45° about its right edge. Pages beyond 1 are left unchanged.
	 */
	public class CubeTransformer implements ViewPager.PageTransformer {

		public void transformPage(View view, float position) {
			if (position <= 0f) { // [-1,0]
				ViewHelper.setPivotX(view, view.getMeasuredWidth());
				ViewHelper.setPivotY(view, view.getMeasuredHeight() / 2);
				ViewHelper.setScaleX(view, 1);
				ViewHelper.setRotationY(view, 90f * position);
			} else if (position <= 1f) { // (0,1]
				ViewHelper.setPivotX(view, 0);
				ViewHelper.setPivotY(view, view.getMeasuredHeight() / 2);
				ViewHelper.setRotationY(view, 90f * position);
			}
		}
	}

	/**
	 * Rotates both neighbouring pages about their right edge at mid-height, 120° per unit of
	 * position, so position 0.5 gives 60° and -1 gives -120°. Pages below -1 or above 1 are not
	 * touched.
	 */
	public class RotateYTransformer implements ViewPager.PageTransformer {
		public void transformPage(View view, float position) {
			if (position < -1) { // [-Infinity,-1)
			} else if (position <= 0) { // [-1,0]
				view.setPivotY(view.getMeasuredHeight() / 2);
				view.setPivotX(view.getMeasuredWidth());
				view.setRotationY(120 * position); // 沿Y轴旋转角度
			} else if (position <= 1) { // (0,1]
				view.setPivotY(view.getMeasuredHeight() / 2);
				view.setPivotX(view.getMeasuredWidth());
				view.setRotationY(120 * position);
			}
		}

	}

}
