/*
 * Adapts a list of papers to rows showing name, start time, close time and amount, each with a
 * claim button. A click lazily creates one Volley queue for the adapter and posts the user id and
 * the row's paper id to the getpaper endpoint. The server's message is toasted whatever the code,
 * and a network error toasts a generic failure.
 */
package net.it577.wash;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.it577.wash.gson.Result;
import net.it577.wash.util.Paper;
import net.it577.wash.util.User;

public class PaperListViewAdapter extends BaseAdapter {

	private List<Paper> data;
	private Context context = null;
	Gson gson;
	/**
	 * Created on the first claim click and reused for every later click on any row of this
	 * adapter.
	 */
	RequestQueue mQueue;

	public PaperListViewAdapter(Context context, List<Paper> data) {
		super();
		this.data = data;
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids follow list order, not paper identity.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call; convertView is not used, so no row view is
		// recycled.
		RelativeLayout paper_list = (RelativeLayout) LayoutInflater.from(
				getContext()).inflate(R.layout.paper_list, null);

		TextView name = (TextView) paper_list.findViewById(R.id.name);
		TextView create_time = (TextView) paper_list
				.findViewById(R.id.create_time);
		// The close time is shown in the view with id customer_balance.
		TextView close_time = (TextView) paper_list
				.findViewById(R.id.customer_balance);
		TextView money = (TextView) paper_list.findViewById(R.id.money);
		Button get = (Button) paper_list.findViewById(R.id.get);
		name.setText(data.get(position).getName());
		create_time.setText("开始时间:" + data.get(position).getCreate_time());
		close_time.setText("截止时间:" + data.get(position).getClose_time());
		// Example: money 5 shows as ¥5.
		money.setText("¥" + data.get(position).getMoney());
		get.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				if (mQueue == null) {
					mQueue = Volley.newRequestQueue(getContext());
				}

				gson = new Gson();
				StringRequest stringRequest = new StringRequest(Request.Method.POST,
						"http://www.wash-service.example/wash/index.php/papers/getpaper", new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								Result resultBean = gson.fromJson(response,
										new TypeToken<Result>() {
										}.getType());
								// Code 1 and every other code are handled the same way: the
								// server's message is shown in a long toast.
								if (resultBean.getCode() == 1) {
									Toast.makeText(getContext(),
											resultBean.getMessage(),
											Toast.LENGTH_LONG).show();
								} else {
									Toast.makeText(getContext(),
											resultBean.getMessage(),
											Toast.LENGTH_LONG).show();
								}
							}

						}, new Response.ErrorListener() {
							public void onErrorResponse(VolleyError error) {
								System.err.println(error);
								Toast.makeText(getContext(), "领取失败请稍后再试!",
										Toast.LENGTH_LONG).show();
							}
						}) {
					// Volley calls getParams when building the POST body; position is final, so
					// this method and the click listener both read the row they were created for.
					protected Map<String, String> getParams() {
						Map<String, String> map = new HashMap<String, String>();
						map.put("uid", User.getInstance(getContext()).getUid() + "");
						map.put("p_id", data.get(position).getId());
						return map;
					}
				};
				stringRequest.setShouldCache(false); // 共用队列: 同一地址的请求不合并
				mQueue.add(stringRequest);// 只需要将StringRequest对象添加到请求队列
			}
		});
		return paper_list;
	}

}
