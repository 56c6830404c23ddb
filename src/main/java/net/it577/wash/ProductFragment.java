/*
 * Shows the product screen: three tab buttons switch a child fragment inside R.id.product_content,
 * and a booking button opens login or appointment depending on login state. On creation it posts a
 * request for the product list, and the Volley listener FetchProduct later parses the reply with
 * the Gson instance made in fetchdata and relabels the three tabs from the first three entries.
 * Each tab click highlights its own button (deep sky blue with white text), resets the other two
 * to white with black text, and commits a fresh transaction that replaces the content.
 */
package net.it577.wash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.it577.wash.gson.ResultList;
import net.it577.wash.util.HttpService;
import net.it577.wash.util.ProductWrapper;
import net.it577.wash.util.User;

public class ProductFragment extends Fragment {

	private FragmentManager manager;

	Button clothes;
	Button trousers;
	Button home;

	Gson gson;

	Button order;

	/**
	 * Filled by FetchProduct with the parsed product list, so it stays null until the response
	 * arrives.
	 */
	public List<ProductWrapper> data;

	/**
	 * Shared by all tab listeners, but each click begins a new transaction because a
	 * FragmentTransaction can be committed only once.
	 */
	FragmentTransaction transaction;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = inflater.inflate(R.layout.product, container, false);
		clothes = (Button) view.findViewById(R.id.clothes);
		// Clothes starts highlighted to match the ClothesFragment installed as the default view
		// below.
		clothes.setBackgroundColor(getResources().getColor(R.color.deepskyblue));
		clothes.setTextColor(getResources().getColor(R.color.white));
		trousers = (Button) view.findViewById(R.id.trousers);
		home = (Button) view.findViewById(R.id.home);
		Button order = (Button) view.findViewById(R.id.order);

		// The request is asynchronous, so the tabs keep their layout text until FetchProduct
		// renames them.
		fetchdata();

		order.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 立即预约

				// 判断是否登录
				if (!User.getInstance(
						getActivity().getApplicationContext()).isLogin()) {
					Intent intent = new Intent();
					intent.setClass(getActivity().getApplicationContext(),
							LoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(getActivity().getApplicationContext(),
							AppointmentActivity.class);
					startActivity(intent);
				}
			}
		});

		// 设置默认的界面
		manager = getActivity().getSupportFragmentManager();
		transaction = manager.beginTransaction();
		transaction.replace(R.id.product_content, new ClothesFragment());
		transaction.commit();

		clothes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clothes.setBackgroundColor(getResources().getColor(
						R.color.deepskyblue));
				clothes.setTextColor(getResources().getColor(R.color.white));
				trousers.setBackgroundColor(getResources().getColor(
						R.color.white));
				trousers
						.setTextColor(getResources().getColor(R.color.black));
				home.setBackgroundColor(getResources().getColor(R.color.white));
				home.setTextColor(getResources().getColor(R.color.black));
				// A new fragment instance is created on every click, even if the same tab is
				// already shown.
				transaction = manager.beginTransaction();
				transaction.replace(R.id.product_content, new ClothesFragment());
				transaction.commit();
			}
		});

		trousers.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				trousers.setBackgroundColor(getResources().getColor(
						R.color.deepskyblue));
				trousers.setTextColor(getResources().getColor(R.color.white));
				clothes.setBackgroundColor(getResources()
						.getColor(R.color.white));
				clothes.setTextColor(getResources().getColor(R.color.black));
				home.setBackgroundColor(getResources().getColor(R.color.white));
				home.setTextColor(getResources().getColor(R.color.black));
				transaction = manager.beginTransaction();
				transaction
						.replace(R.id.product_content, new TrousersFragment());
				transaction.commit();
			}
		});

		home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				home.setBackgroundColor(getResources().getColor(
						R.color.deepskyblue));
				home.setTextColor(getResources().getColor(R.color.white));
				clothes.setBackgroundColor(getResources()
						.getColor(R.color.white));
				clothes.setTextColor(getResources().getColor(R.color.black));
				trousers.setBackgroundColor(getResources().getColor(
						R.color.white));
				trousers
						.setTextColor(getResources().getColor(R.color.black));
				transaction = manager.beginTransaction();
				transaction.replace(R.id.product_content, new HomeFragment());
				transaction.commit();
			}
		});

		return view;
	}

	// 抓取数据
	private void fetchdata() {
		// Gson is created before the request is sent because FetchProduct reads this field when
		// the reply comes back.
		gson = new Gson();
		HttpService service = HttpService.getInstance();
		// The list is posted with no form parameters.
		service
				.post(getActivity().getApplicationContext(),
						"http://www.wash-service.example/wash/index.php/product/list",
						null, new FetchProduct());
	}

	/**
	 * @Description: 抓取产品数据
	 * 
	 */
	public class FetchProduct implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {

			// The anonymous TypeToken subclass keeps the generic type ResultList<ProductWrapper>
			// available to Gson at runtime.
			ResultList<ProductWrapper> result = gson.fromJson(response,
					new TypeToken<ResultList<ProductWrapper>>() {
					}.getType());

			System.out.println(">>>>>>>>>>>>>>>>>11111111122222" + response);

			// Entries map by position to the tabs: index 0 to clothes, 1 to trousers, 2 to home,
			// the same order as their fragments.
			data = result.getData();

			clothes.setText(data.get(0).getName());
			clothes.setGravity(Gravity.CENTER);

			trousers.setText(data.get(1).getName());
			trousers.setGravity(Gravity.CENTER);

			home.setText(data.get(2).getName());
			home.setGravity(Gravity.CENTER);
		}
	}

}
