/*
 * Shows the signed-in user's red packets as a read-only list. onCreate binds the list view, init
 * creates the Gson parser and the Volley queue, and fetchdata posts the user id. The success
 * listener parses the reply into UserPapers and hands the list to UserPapersAdapter. Unlike the
 * order screen, no price is sent and the rows have no click handler.
 */
package net.it577.wash;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request.Method;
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

import net.it577.wash.gson.ResultList;
import net.it577.wash.util.User;
import net.it577.wash.util.UserPapers;

/*
 * 展示用户红包页面
 */
public class UserPapersActivity extends Activity {
	RequestQueue mQueue;
	Gson gson;
	private List<UserPapers> data;
	private ListView userpapers_listview;// 用户红包名单

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.paper_listview);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);

		TextView title = (TextView) findViewById(R.id.title);
		title.setText("我的红包");

		ImageButton back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		userpapers_listview = (ListView) findViewById(R.id.paper);
		init();
		// fetchdata relies on init having created mQueue and gson first.
		fetchdata();

	}

	private void init() {
		gson = new Gson();
		mQueue = Volley.newRequestQueue(getApplicationContext());

	}

	private void fetchdata() {
		StringRequest stringrequest = new StringRequest(Method.POST,
				"http://www.wash-api.example/wash/index.php/papers/userlist",
				new FetchSuccessListener(), new FetchFailListener()) {
			// 构造提交的字符
			@Override
			protected Map<String, String> getParams() {
				// Only uid is posted; Volley builds the request body from this map when it sends
				// the request.
				Map<String, String> objectMap = new HashMap<String, String>();
				User user = User.getInstance(UserPapersActivity.this);
				objectMap.put("uid", user.getUid() + "");

				return objectMap;
			}

		};
		mQueue.add(stringrequest);

	}

	/**
	 * 
	 * 获取红包信息
	 */
	public class FetchSuccessListener implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			System.out.println("response pager" + response);
			ResultList<UserPapers> result = gson.fromJson(response,
					new TypeToken<ResultList<UserPapers>>() {
					}.getType());

			System.out.println(">>>>>>>>>>>>>>>>>>>" + result);
			// Each reply installs a new adapter, so the whole list is replaced instead of merged.
			data = result.getData();
			userpapers_listview.setAdapter(new UserPapersAdapter(
					getApplicationContext(), data));
		}
	}

	public class FetchFailListener implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {
			// Errors are only logged; the user sees an empty list with no message.
			Log.e("Error", error.toString());
		}

	}
}
