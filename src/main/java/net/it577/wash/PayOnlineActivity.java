/*
 * Payment screen for one order, paid from the account balance with an optional red packet. It
 * reads price, order id, packet name and user id from the launching intent, then fetches the
 * balance. The user can pick a packet in UsePaperActivity, and the result lowers the amount shown.
 * Paying posts the user id, order id and chosen packet id. The reply's message is shown, and the
 * screen closes on code 1.
 */
package net.it577.wash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import net.it577.wash.gson.Result;
import net.it577.wash.gson.ResultBean;
import net.it577.wash.util.Constants;
import net.it577.wash.util.Customer;
import net.it577.wash.util.HttpService;

/*
 * 在线支付:余额支付,可使用红包
 */
public class PayOnlineActivity extends Activity {
	TextView order_price, balance, paper;
	Button paybybalance;
	float price;// 订单金额
	float amount;// 应付金额
	String order_id;
	String name;// 红包名字
	/**
	 * Starts empty, so paying without choosing a packet sends an empty p_id.
	 */
	String p_id = "";// 红包id
	int uid;
	Gson gson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.payonline);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.paper_title);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("在线支付");
		TextView look = (TextView) findViewById(R.id.look);
		look.setVisibility(View.GONE);
		ImageButton back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		order_price = (TextView) findViewById(R.id.order_price);
		balance = (TextView) findViewById(R.id.balance);
		paper = (TextView) findViewById(R.id.paper);
		paybybalance = (Button) findViewById(R.id.paybybalance);

		Bundle bundle = getIntent().getExtras();
		price = bundle.getFloat("price");
		order_id = bundle.getString("order_id");
		name = bundle.getString("name");
		uid = bundle.getInt("uid");
		// Until a packet is picked, the amount due equals the order price.
		amount = price;
		order_price.setText(amount + "元");
		if (name != null) {
			paper.setText(name);
		}
		gson = new Gson();
		// The user id is read from the intent above, before this balance request uses it.
		fetchdata();

		paper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 选择红包
				Intent intent = new Intent(PayOnlineActivity.this,
						UsePaperActivity.class);
				Bundle bundle = new Bundle();
				bundle.putFloat("order_price", price);
				intent.putExtras(bundle);
				// Request code 1001; the picked packet comes back through onActivityResult.
				startActivityForResult(intent, 1001);
			}
		});

		paybybalance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only ids go to the server; the reduced amount is shown on screen but not sent.
				Map<String, String> param = new HashMap<String, String>();
				param.put("uid", uid + "");
				param.put("id", order_id);
				param.put("p_id", p_id);
				HttpService.getInstance().post(getApplicationContext(),
						Constants.PAYBYBLANCE, param, new FetchPay());
			}
		});
	}

	// 账户余额
	private void fetchdata() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("uid", uid + "");
		HttpService.getInstance().post(getApplicationContext(),
				Constants.CUSTOMERINFO_URL, param, new FetchBalance());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This checks resultCode, not requestCode, so the packet screen must finish with result
		// 1001. Any other result leaves the packet and amount unchanged.
		if (resultCode == 1001) {
			Bundle bundle = data.getExtras();
			p_id = bundle.getString("p_id");
			name = bundle.getString("name");
			int money = bundle.getInt("money");
			paper.setText(name);
			// new BigDecimal(float) keeps the float's exact binary value, so the difference can
			// still carry float error. The round below clears it: price 25.5 minus money 5 gives
			// 20.5, times 100 is 2050, and rounded then divided by 100 it is 20.5.
			BigDecimal price1 = new BigDecimal(price);
			BigDecimal price2 = new BigDecimal(money);
			amount = price1.subtract(price2).floatValue();
			// 保留两位小数
			amount = (float) Math.round(amount * 100) / 100;
			order_price.setText(amount + "元");
		}
	}

	public class FetchBalance implements Response.Listener<String> {
		@Override
		public void onResponse(String response) {
			ResultBean<Customer> resultBean = gson.fromJson(response,
					new TypeToken<ResultBean<Customer>>() {
					}.getType());
			Customer customer = resultBean.getData();
			balance.setText(customer.getBalance() + "元");
		}
	}

	public class FetchPay implements Response.Listener<String> {
		@Override
		public void onResponse(String response) {
			// The message is shown on success and failure alike; only code 1 closes the screen.
			Result result = gson.fromJson(response, new TypeToken<Result>() {
			}.getType());
			Toast.makeText(getApplicationContext(), result.getMessage(),
					Toast.LENGTH_SHORT).show();
			if (result.getCode() == 1) {
				finish();
			}
		}
	}
}
