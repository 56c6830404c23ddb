/*
 * Shows the box-wash product grid on one page. onCreateView inflates the layout, finds the summary
 * text and grid, wires the order button and then calls fetchdata. fetchdata posts category id 10
 * to the product-by-category endpoint. When the reply comes, FetchProduct parses it into a
 * ResultList of Category, keeps the whole list in data and the first category's products in
 * product, and fills the summary text and a ProductAdapter on the grid. The order button opens
 * LoginActivity while User reports no login, and AppointmentActivity once it does.
 */
package net.it577.wash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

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
import net.it577.wash.util.MyGridView;
import net.it577.wash.util.Product;
import net.it577.wash.util.User;

/*
 * 按箱洗
 */
public class WashByBox extends Fragment {
	Gson gson;
	MyGridView gridView;
	TextView summaryTextView;
	public List<Product> product;
	public List<Category> data;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.washbybox, container, false);
		summaryTextView = (TextView) view.findViewById(R.id.summary);
		gridView = (MyGridView) view.findViewById(R.id.girdview1);
		Button order = (Button) view.findViewById(R.id.order);
		order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 立即预约
				if (!User.getInstance(getActivity().getApplicationContext())
						.isLogin()) {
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
		fetchdata();
		return view;
	}

	private void fetchdata() {
		// gson is created before the request is posted because FetchProduct reads this field when
		// the reply arrives.
		gson = new Gson();
		HttpService service = HttpService.getInstance();
		Map<String, String> param = new HashMap<String, String>();
		// 按箱洗的分类
		param.put("cid", "10");
		service.post(getActivity().getApplicationContext(),
				Constants.PRODUCT_LISTBYCATEGORYID, param, new FetchProduct());
	}

	/**
	 * fetchdata runs at the end of onCreateView, so summaryTextView and gridView are already set
	 * when this listener fills them. Only element 0 of the reply's category list is shown.
	 */
	private class FetchProduct implements Response.Listener<String> {
		@Override
		public void onResponse(String response) {
			ResultList<Category> result = gson.fromJson(response,
					new TypeToken<ResultList<Category>>() {
					}.getType());
			data = result.getData();
			product = data.get(0).getData();
			summaryTextView.setText(data.get(0).getCategoryInfo().getInfo());
			gridView.setAdapter(new ProductAdapter(gridView, getActivity()
					.getApplicationContext(), product));
		}
	}
}
