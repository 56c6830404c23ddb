/*
 * Member tab showing the logged-in user's name and balance above a fixed menu of seven rows.
 * onResume calls fetchdata every time the tab returns. fetchdata posts the stored user id to the
 * customer info address only when User reports a login, and FetchCustomer fills the two text
 * views. The first six rows open other activities by position, and the last clears the
 * USER_DETAILS preferences and blanks the text. PersonalAdapter draws rows from the shared list
 * field, so the list order and the click switch must stay in step.
 */
package net.it577.wash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.it577.wash.gson.ResultBean;
import net.it577.wash.util.Constants;
import net.it577.wash.util.Customer;
import net.it577.wash.util.HttpService;
import net.it577.wash.util.Personal;
import net.it577.wash.util.User;

/*
 * 会员页面
 */
public class PersonalFragment extends Fragment {
	TextView name;
	TextView customer_balance;
	ListView lv;
	Gson gson;
	Customer customer;
	List<Personal> list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.personal, container, false);
		name = (TextView) view.findViewById(R.id.name);
		customer_balance = (TextView) view.findViewById(R.id.customer_balance);
		lv = (ListView) view.findViewById(R.id.lv);

		// Row order fixes the positions the click switch uses: rows 0 to 5 open screens, and row
		// 6, logout, falls to default.
		list = new ArrayList<Personal>();
		list.add(new Personal("我的红包", R.drawable.my_coupon));
		list.add(new Personal("领取红包", R.drawable.fetch_coupon));
		list.add(new Personal("常用地址", R.drawable.address_icon));
		list.add(new Personal("一问一答", R.drawable.faq_icon));
		list.add(new Personal("最新资讯", R.drawable.news_icon));
		list.add(new Personal("微信公众号", R.drawable.wechat_icon));
		list.add(new Personal("退出登录", R.drawable.logout_icon));
		lv.setAdapter(new PersonalAdapter());
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				switch (position) {
				case 0:
					intent.setClass(getActivity(), UserPapersActivity.class);
					break;
				case 1:
					intent.setClass(getActivity(), PaperListActivity.class);
					break;
				case 2:
					intent.setClass(getActivity(), AddressAdminActivity.class);
					break;
				case 3:
					intent.setClass(getActivity(), AnswerActivity.class);
					break;
				case 4:
					intent.setClass(getActivity(), NewActivity.class);
					break;
				case 5:
					intent.setClass(getActivity(), Qr_CodeActivity.class);
					break;
				// Any position past 5 lands here. clear().commit() removes every key in
				// USER_DETAILS, not only the login ones.
				default:
					// 退出登录
					getActivity().getSharedPreferences(Constants.USER_DETAILS,
							Context.MODE_PRIVATE).edit().clear().commit();
					name.setText("");
					customer_balance.setText("");
					Toast.makeText(getActivity().getApplicationContext(),
							"已退出登录", Toast.LENGTH_SHORT).show();
					// Returns before startActivity, since the intent has no target class on this
					// path.
					return;
				}
				startActivity(intent);
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 登录后回到本页也要刷新会员信息
		fetchdata();
	}

	private void fetchdata() {
		User user = User.getInstance(getActivity().getApplicationContext());
		// When logged out, no request is sent and the name and balance keep whatever they last
		// showed.
		if (user.isLogin()) {
			// gson is created only when a request is posted, which is the only path that leads to
			// FetchCustomer.
			gson = new Gson();
			Map<String, String> param = new HashMap<String, String>();
			param.put("uid", user.getUid() + "");
			HttpService.getInstance().post(getActivity().getApplicationContext(),
					Constants.CUSTOMERINFO_URL, param, new FetchCustomer());
		}
	}

	public class FetchCustomer implements Response.Listener<String> {
		@Override
		public void onResponse(String response) {
			ResultBean<Customer> resultBean = gson.fromJson(response,
					new TypeToken<ResultBean<Customer>>() {
					}.getType());
			customer = resultBean.getData();
			// Both views are filled from the same Customer, which is also kept in the customer
			// field.
			name.setText(customer.getUsername());
			customer_balance.setText("余额:" + customer.getBalance() + "元");
		}
	}

	class PersonalAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a view is inflated only when none is given to reuse. The icon and
			// text are reset on every call, so a reused row shows the right entry.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.peronal_list, null);
			}
			ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
			TextView text = (TextView) convertView.findViewById(R.id.name);
			icon.setImageResource(list.get(position).iconid);
			text.setText(list.get(position).name);
			return convertView;
		}
	}
}
