/*
 * Shows the products and charges of one order. onCreate sets a custom title with a back button and
 * a "view photos" link, then init reads the "id" extra and posts it to the order info endpoint.
 * fetchCode acts only when the JSON code is 1: it parses the body into an Order, fills the wash
 * type and money labels, and then attaches ProductListAdapter, which reads every row from that
 * shared Order field.
 */
package net.it577.wash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import net.it577.wash.gson.ResultBean;
import net.it577.wash.util.HttpService;
import net.it577.wash.util.Order;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: Product_ListActivity
 * @Description: 订单产品列表
 * 
 */
public class Product_ListActivity extends Activity {

	ListView lv;
	TextView wash_type;
	TextView minus;
	TextView plus;
	TextView price;

	/**
	 * Set in init from the intent and forwarded to the photo screen; init runs at the end of
	 * onCreate, so it is set before any click.
	 */
	String id;
	Order data;
	Gson gson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.productlistview);

		lv = (ListView) findViewById(R.id.lv);
		wash_type = (TextView) findViewById(R.id.washtype);
		minus = (TextView) findViewById(R.id.minus);
		plus = (TextView) findViewById(R.id.plus);
		price = (TextView) findViewById(R.id.price);

		// 设置title
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.paper_title);
		// These views come from the paper_title layout installed just above, so they can only be
		// found after setFeatureInt.
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("产品清单");
		ImageButton back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Product_ListActivity.this.finish();
			}
		});
		TextView look = (TextView) findViewById(R.id.look);
		look.setText("查看照片");

		look.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The photo screen receives the same order id under the key "id".
				Intent intent = new Intent(Product_ListActivity.this,
						Proder_ImageActivity.class);

				Bundle mBundle = new Bundle();
				mBundle.putString("id", id); // 压入数据
				intent.putExtras(mBundle);

				startActivity(intent);
			}
		});

		init();
	}

	public void init() {
		// Requires the starting intent to carry extras with an "id" entry.
		id = getIntent().getExtras().getString("id");

		gson = new Gson();
		HttpService service = HttpService.getInstance();
		Map<String, String> param = new HashMap<String, String>();
		param.put("id", id + "");
		service.post(this,
				"http://www.wash-service.example/wash/index.php/order/info",
				param, new fetchCode());
	}

	public class fetchCode implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			System.out.println("response" + response);
			try {
				JSONObject object = new JSONObject(response);
				// getInt throws if "code" is missing or not numeric; that is caught below, and any
				// code other than 1 leaves the screen unchanged.
				int code = object.getInt("code");
				if (code == 1) {
					ResultBean<Order> resultlist = gson.fromJson(response,
							new TypeToken<ResultBean<Order>>() {}.getType());
					data = resultlist.getData();

					// Codes 1 to 3 mean per piece, per box and per weight; 4 to 6 are the charity
					// versions of the same three. Any other value keeps the layout text.
					if (data.getWash_type() == 1) {
						wash_type.setText("按件洗");
					}
					if (data.getWash_type() == 2) {
						wash_type.setText("按箱洗");
					}
					if (data.getWash_type() == 3) {
						wash_type.setText("按斤洗");
					}
					if (data.getWash_type() == 4) {
						wash_type.setText("按件公益洗");
					}
					if (data.getWash_type() == 5) {
						wash_type.setText("按箱公益洗");
					}
					if (data.getWash_type() == 6) {
						wash_type.setText("按斤公益洗 ");
					}

					price.setText(data.getPrice() + "元");
					minus.setText(data.getMinus_money() + "元");
					plus.setText(data.getPlus_money() + "元");

					// The adapter is attached only after data is assigned, because each of its
					// methods reads data.
					lv.setAdapter(new ProductListAdapter());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public class ProductListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.getOrderProduct().size();
		}

		@Override
		public Object getItem(int position) {
			return data.getOrderProduct().get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused and only new rows are inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(
						Product_ListActivity.this).inflate(
						R.layout.product_list, null);
			}

			TextView product_name = (TextView) convertView
					.findViewById(R.id.productname);
			product_name.setText(data.getOrderProduct().get(position).getName());
			TextView num = (TextView) convertView.findViewById(R.id.product_num);
			num.setText(data.getOrderProduct().get(position).getNum());
			return convertView;
		}
	}
}
