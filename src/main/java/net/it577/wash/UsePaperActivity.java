/*
 * Lets the user choose a red packet to apply to an order. init reads the order price from the
 * intent and creates a Volley queue; fetchdata then posts the user id and that price, and the
 * success listener lists the returned packets. Clicking an unused packet opens a confirm dialog
 * whose confirm action returns the packet's id, name and money to the caller under result 1001 and
 * closes the screen. init must run before fetchdata because the request needs both the queue and
 * the price.
 */
package net.it577.wash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
 * 订单中使用红包页面
 */
public class UsePaperActivity extends Activity {
	RequestQueue mQueue;
	Gson gson;
	private List<UserPapers> data;// 红包数据
	private ListView userpapers_listview; // 红包列表
	/**
	 * Read once from the extras; getFloat returns 0 if the key is missing.
	 */
	float order_price;// 订单金额
	String order_id;
	/**
	 * p_id, money and name are filled on item click and read afterward by the dialog's confirm
	 * action.
	 */
	String p_id; // 红包id
	Bundle bundle;
	Intent intent;
	int money;
	String name;// 红包名字

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.paper_listview);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.paper_title);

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
		fetchdata();

	}

	private void init() {
		// 接受本订单价格数据
		Bundle data = getIntent().getExtras();
		// Assumes extras were passed; a null bundle here would throw before the queue is created.
		order_price = data.getFloat("order_price");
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
				// Volley calls getParams while building the POST body, so uid and price are read
				// at send time.
				Map<String, String> objectMap = new HashMap<String, String>();
				User user = User.getInstance(UsePaperActivity.this);
				objectMap.put("uid", user.getUid() + "");
				System.out.println("order_price" + order_price);
				// The float is sent in its Java text form; for example, 50f becomes "50.0".
				objectMap.put("order_price", order_price + "");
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
			data = result.getData();
			userpapers_listview.setAdapter(new UserPapersAdapter(
					getApplicationContext(), data));
			// 根据用户操作选择所要用的红包
			userpapers_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Only status 0 can be chosen. The adapter labels 1 as used and 2 as expired,
					// and clicks on those rows do nothing.
					if(data.get(position).getStatus()==0){
						p_id = data.get(position).getId();
						money = data.get(position).getMoney();
						name = data.get(position).getName();
						AlertDialog.Builder ibuilder = new AlertDialog.Builder(
								UsePaperActivity.this);
						ibuilder.setMessage("确定使用该红包？");
						// The cancel label sits on the positive slot with no listener, so it only
						// closes the dialog; the confirm label carries the action on the negative
						// slot.
						ibuilder.setPositiveButton("取消", null);
						ibuilder.setNegativeButton("确认",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										intent = new Intent();
										bundle = new Bundle();
										// The caller must read the result under the same keys:
										// p_id, name and money.
										bundle.putString("p_id", p_id);
										bundle.putString("name", name);
										bundle.putInt("money", money);
										intent.putExtras(bundle);
										// 返回所选红包信息
										setResult(1001, intent);
										finish();
									}
								});
						ibuilder.show();
						
					}
					
				}

			});

		}
	}

	public class FetchFailListener implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {
			// A failed request is logged and shown as a toast, and the list stays empty.
			Log.e("Error", error.toString());
			Toast.makeText(getApplicationContext(), "获取红包失败请稍后再试!",
					Toast.LENGTH_SHORT).show();
		}

	}
}
