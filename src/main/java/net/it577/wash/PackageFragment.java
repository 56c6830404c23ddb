/*
 * Hosts the package-wash screen, where three tab buttons choose which category grid fills
 * packagewash_content and an order button leads to booking. At creation the general tab is
 * highlighted and a general PackGeneralWashFragment is committed through the activity's support
 * fragment manager. Each tab click highlights its own button (deep-sky-blue background, white
 * text) and resets the other two to white with black text. It then commits a new replace
 * transaction with the matching wash type. A separate product request for category 4 is also sent.
 * When its reply is handled, the categories are stored in data and the three tab labels are set.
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
import android.view.ViewGroup;
import android.widget.Button;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.it577.wash.gson.ResultList;
import net.it577.wash.util.Category;
import net.it577.wash.util.Constants;
import net.it577.wash.util.HttpService;
import net.it577.wash.util.User;

public class PackageFragment extends Fragment {
	// 套餐清洗
	Button packGeneralWash;
	Button packCarefullyWash;
	Button packRepairWash;
	Button order;

	Gson gson;
	/**
	 * Filled by FetchProduct with the parsed category list; stays null until that reply is
	 * handled.
	 */
	public List<Category> data;
	private FragmentManager manager;
	/**
	 * Replaced on each tab click, since a transaction can be committed only once.
	 */
	FragmentTransaction transaction;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = inflater.inflate(R.layout.package_clean, container, false);
		packGeneralWash = (Button) view.findViewById(R.id.packGeneralWash);
		packGeneralWash.setBackgroundColor(getResources().getColor(
				R.color.deepskyblue));
		packGeneralWash.setTextColor(getResources().getColor(R.color.white));
		
		packCarefullyWash = (Button) view.findViewById(R.id.packCarefullyWash);
		packRepairWash = (Button) view.findViewById(R.id.packRepairWash);
		Button order = (Button) view.findViewById(R.id.order);

		// The request is posted here, but the tab labels change only when FetchProduct handles the
		// reply.
		this.fetchdata();
		order.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A user who is not logged in is sent to LoginActivity and the method returns;
				// only a logged-in user reaches AppointmentActivity.
				if (!User.getInstance(getActivity().getApplicationContext()).isLogin()) {
					Intent intent = new Intent();
					intent.setClass(getActivity().getApplicationContext(), LoginActivity.class);
					startActivity(intent);
					return;
				}
				Intent intent = new Intent();
				intent.setClass(getActivity().getApplicationContext(),
						AppointmentActivity.class);
				startActivity(intent);
			}
		});
		// Uses the hosting activity's support fragment manager, so packagewash_content is looked
		// up among the activity's fragments and views.
		manager = getActivity().getSupportFragmentManager();
		transaction = manager.beginTransaction();
		// 设置默认fragment添加
		transaction.replace(R.id.packagewash_content,
				new PackGeneralWashFragment(Constants.TYPE_GENERAL));
		transaction.commit();
		packGeneralWash.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				packGeneralWash.setBackgroundColor(getResources().getColor(
						R.color.deepskyblue));
				packGeneralWash.setTextColor(getResources().getColor(
						R.color.white));
				packCarefullyWash.setBackgroundColor(getResources().getColor(
						R.color.white));
				packCarefullyWash.setTextColor(getResources().getColor(
						R.color.black));
				packRepairWash.setBackgroundColor(getResources().getColor(
						R.color.white));
				packRepairWash.setTextColor(getResources().getColor(
						R.color.black));
				transaction = manager.beginTransaction();
				transaction.replace(R.id.packagewash_content,
						new PackGeneralWashFragment(Constants.TYPE_GENERAL));

				transaction.commit();
			}
		});
		packCarefullyWash.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				packCarefullyWash.setBackgroundColor(getResources().getColor(
						R.color.deepskyblue));
				packCarefullyWash.setTextColor(getResources().getColor(
						R.color.white));
				packGeneralWash.setBackgroundColor(getResources().getColor(
						R.color.white));
				packGeneralWash.setTextColor(getResources().getColor(
						R.color.black));
				packRepairWash.setBackgroundColor(getResources().getColor(
						R.color.white));
				packRepairWash.setTextColor(getResources().getColor(
						R.color.black));
				// Same fragment class as the general tab; only the wash type differs, and
				// PackGeneralWashFragment turns it into cid 8.
				transaction = manager.beginTransaction();

				transaction.replace(R.id.packagewash_content,
						new PackGeneralWashFragment(Constants.TYPE_CAREFULLY));
				transaction.commit();
			}
		});

		packRepairWash.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				packRepairWash.setBackgroundColor(getResources().getColor(
						R.color.deepskyblue));
				packRepairWash.setTextColor(getResources().getColor(
						R.color.white));
				packGeneralWash.setBackgroundColor(getResources().getColor(
						R.color.white));
				packGeneralWash.setTextColor(getResources().getColor(
						R.color.black));
				packCarefullyWash.setBackgroundColor(getResources().getColor(
						R.color.white));
				packCarefullyWash.setTextColor(getResources().getColor(
						R.color.black));

				transaction = manager.beginTransaction();
				// The repair type becomes cid 9 inside PackGeneralWashFragment.
				transaction.replace(R.id.packagewash_content,
						new PackGeneralWashFragment(Constants.TYPE_REPAIRE));
				transaction.commit();
			}
		});

		return view;
	}

	private void fetchdata() {
		HttpService service = HttpService.getInstance();
		Map<String, String> param = new HashMap<>();

		// Always asks for category 4, whichever tab is selected.
		param.put("cid", "4");

		service.post(getActivity().getApplicationContext(),
				"http://www.wash-service.example/wash/index.php/product/listByCategoryId", param, new FetchProduct());

	}

	public class FetchProduct implements Response.Listener<String> {
		public void onResponse(String response) {
			gson = new Gson();
			ResultList<Category> result = gson.fromJson(response,
					new TypeToken<ResultList<Category>>() {
					}.getType());
			System.out.println(">>>>>>>>>>>>>>>>>11111111122222" + response);
			data = result.getData();
			// Labels are set here rather than in onCreateView, so the buttons show their layout
			// text until this reply is handled. The three labels read standard wash, fine wash and
			// repair care.
			packGeneralWash.setText("标洗");
			packGeneralWash.setGravity(Gravity.CENTER);
			packCarefullyWash.setText("精洗");
			packCarefullyWash.setGravity(Gravity.CENTER);
			packRepairWash.setText("修复护理");
			packRepairWash.setGravity(Gravity.CENTER);

		}
	}
}
