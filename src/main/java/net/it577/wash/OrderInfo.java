/*
 * Shows the detail screen for one order as five collapsible stage panels, each with a header
 * button. onCreate binds the views, greys out the action buttons and calls fetchdata. It also
 * wires the five header buttons so that at most one panel is open at a time, tracked by the shared
 * isrunning and state fields. When the order JSON arrives, FetchInfo stores it in data and hands
 * its status code to OrderStatus, which fills in the text, marks reached stages and enables the
 * buttons that apply. Those buttons post further requests whose replies are handled by
 * FetchPayByCash, FetchCode or ConfirmStatus, which grey out buttons or show toasts and dialogs.
 */
package net.it577.wash;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import net.it577.wash.util.HttpService;
import net.it577.wash.util.Order;
import net.it577.wash.util.User;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfo extends Activity {

	/**
	 * One panel per stage, in order; the header buttons and OrderStatus switch them between
	 * VISIBLE and GONE.
	 */
	RelativeLayout first_view, second_view, third_view, fourth_view, fifth_view;
	TextView order_number, sender_name, recivier_name, sender_mobile,
			recivier_mobile, send_time, info, shopname, time, end,textView1;
	Button first_button, fifth_button, second_button, third_button,
			fourth_button,jump,problem;
	Button paybycash, paybyonline,customer_confirm;
	/**
	 * True while some panel is open; state then says which one (1 to 5). After a panel is closed,
	 * state keeps its last value until the next click sets it.
	 */
	boolean isrunning = false;
	ImageView first_image, second_image, third_image, fourth_image,
			fifth_image, monitor,first_tel,second_tel;
	/**
	 * Null until FetchInfo runs; every listener attached in OrderStatus reads it at click time,
	 * not at attach time.
	 */
	Order data;
	int state = 0;
	/**
	 * Set by fetchdata from the launching intent and sent as the "id" parameter in every request
	 * from this screen.
	 */
	String id;
	/**
	 * Several handlers replace this instance before posting; ConfirmStatus parses with whichever
	 * instance is current when the reply arrives.
	 */
	Gson gson;
	/**
	 * Remaining amount to pay, computed only when the online-pay button is clicked.
	 */
	float price;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws; setFeatureInt
		// must come after it to install the custom title layout.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.orderinfo);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.paper_title);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("订单详情");
		TextView look = (TextView) findViewById(R.id.look);
		look.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the product list screen for this order, passing the same id under the key
				// "id".
				Intent intent = new Intent(OrderInfo.this, Product_ListActivity.class);
				Bundle mBundle = new Bundle();  
		        mBundle.putString("id", id+"");  
		        intent.putExtras(mBundle);
				startActivity(intent); 
			}
		});
		ImageButton back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		first_button = (Button) findViewById(R.id.first_button);
		second_button = (Button) findViewById(R.id.second_button);
		third_button = (Button) findViewById(R.id.third_button);
		fourth_button = (Button) findViewById(R.id.fourth_button);
		fifth_button = (Button) findViewById(R.id.fifth_button);
		first_view = (RelativeLayout) findViewById(R.id.first_view);
		order_number = (TextView) findViewById(R.id.order_number);
		recivier_mobile = (TextView) findViewById(R.id.receiver_mobile);
		recivier_name = (TextView) findViewById(R.id.receiver_name);
		second_view = (RelativeLayout) findViewById(R.id.second_view);
		info = (TextView) findViewById(R.id.info);
		customer_confirm=(Button) findViewById(R.id.customer_confirm);
		// Disabled buttons use setClickable(false) with the default_button1 drawable, and enabled
		// ones use default_button. This one is enabled only by OrderStatus, for status 0 with
		// is_created above zero.
		customer_confirm.setClickable(false);
		customer_confirm.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.default_button1));
		third_view = (RelativeLayout) findViewById(R.id.third_view);
		shopname = (TextView) findViewById(R.id.shopname);
		time = (TextView) findViewById(R.id.time);
		fourth_view = (RelativeLayout) findViewById(R.id.fourth_view);
		sender_name = (TextView) findViewById(R.id.sender_name);
		send_time = (TextView) findViewById(R.id.send_time);
		fifth_view = (RelativeLayout) findViewById(R.id.fifth_view);
		end = (TextView) findViewById(R.id.end);
		paybyonline = (Button) findViewById(R.id.paybyonline);
		paybycash = (Button) findViewById(R.id.paybycash);
		// The pay and report buttons stay disabled until OrderStatus sees a status of 3 or more.
		paybycash.setClickable(false);
		paybycash.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.default_button1));
		paybyonline.setClickable(false);
		paybyonline.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.default_button1));
		jump=(Button) findViewById(R.id.jump);
		problem=(Button) findViewById(R.id.problem);
		jump.setClickable(false);
		jump.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.default_button1));
		problem.setClickable(false);
		problem.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.default_button1));
		first_image = (ImageView) findViewById(R.id.first_image);
		second_image = (ImageView) findViewById(R.id.second_image);
		third_image = (ImageView) findViewById(R.id.third_image);
		fourth_image = (ImageView) findViewById(R.id.fourth_image);
		fifth_image = (ImageView) findViewById(R.id.fifth_image);
		first_tel = (ImageView) findViewById(R.id.first_tel);
		second_tel = (ImageView) findViewById(R.id.send_tel);
		sender_mobile=(TextView) findViewById(R.id.sender_mobile);
		textView1=(TextView) findViewById(R.id.textView1);
		// textView1 and the monitor icon stay hidden until the status reaches 2.
		textView1.setVisibility(View.GONE);
		monitor=(ImageView) findViewById(R.id.monitor);
		monitor.setVisibility(View.GONE);
		
		// The reply arrives later through FetchInfo, so the header listeners below are attached
		// before any order data exists; they only touch views and the state fields, never data.
		fetchdata();
		first_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Toggle trace: with nothing open, a click opens panel 1 and sets state 1. A
				// second click sees state 1 and closes it. If panel 3 is open instead, the click
				// hides panels 2 to 5 and opens panel 1.
				if (isrunning == true) {
					if (state == 1) {
						first_view.setVisibility(View.GONE);
						isrunning = false;
					} else {
						second_view.setVisibility(View.GONE);
						third_view.setVisibility(View.GONE);
						fourth_view.setVisibility(View.GONE);
						fifth_view.setVisibility(View.GONE);
						first_view.setVisibility(View.VISIBLE);
						state = 1;
					}
				} else {
					first_view.setVisibility(View.VISIBLE);
					isrunning = true;
					state = 1;
				}
			}
		});
		// Same toggle as the first button, for panel 2 and state 2.
		second_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (isrunning==true) {
					if (state == 2) {
						 second_view.setVisibility(View.GONE);
						isrunning = false;
					} else {

						first_view.setVisibility(View.GONE);
						third_view.setVisibility(View.GONE);
						fourth_view.setVisibility(View.GONE);
						fifth_view.setVisibility(View.GONE);
						second_view.setVisibility(View.VISIBLE);
						state = 2;
					}

				} else {
					second_view.setVisibility(View.VISIBLE);
					isrunning = true;
					state = 2;
				}
			}
		});
		// Same toggle, for panel 3 and state 3.
		third_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isrunning==true) {
					if (state == 3) {
						 third_view.setVisibility(View.GONE);
						isrunning = false;
					} else {
						first_view.setVisibility(View.GONE);
						second_view.setVisibility(View.GONE);
						fourth_view.setVisibility(View.GONE);
						fifth_view.setVisibility(View.GONE);
						third_view.setVisibility(View.VISIBLE);
						state = 3;
					}

				} else {
					third_view.setVisibility(View.VISIBLE);
					isrunning = true;
					state = 3;
				}
			}
		});
		// Same toggle, for panel 4 and state 4.
		fourth_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isrunning==true) {
					if (state == 4) {
						 fourth_view.setVisibility(View.GONE);
						isrunning = false;
					} else {
						first_view.setVisibility(View.GONE);
						second_view.setVisibility(View.GONE);
						third_view.setVisibility(View.GONE);
						fifth_view.setVisibility(View.GONE);
						fourth_view.setVisibility(View.VISIBLE);
						state = 4;
					}

				} else {
					fourth_view.setVisibility(View.VISIBLE);
					isrunning = true;
					state = 4;
				}
			}
		});
		// Same toggle, for panel 5 and state 5.
		fifth_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isrunning==true) {
					if (state == 5) {
						 fifth_view.setVisibility(View.GONE);
						isrunning = false;
					} else {

						first_view.setVisibility(View.GONE);
						second_view.setVisibility(View.GONE);
						third_view.setVisibility(View.GONE);
						fourth_view.setVisibility(View.GONE);
						fifth_view.setVisibility(View.VISIBLE);
						state = 5;
					}

				} else {
					fifth_view.setVisibility(View.VISIBLE);
					isrunning = true;
					state = 5;
				}
			}
		});

	}

	public void fetchdata() {
		// Precondition: the launching intent must carry extras; getExtras() returns null when it
		// has none, and this line would then throw.
		id = getIntent().getExtras().getString("id");
		gson = new Gson();
		HttpService service = HttpService.getInstance();
		Map<String, String> param = new HashMap<String, String>();
		param.put("id", id);
		// FetchInfo is the success listener for this post and drives the rest of the screen setup.
		service.post(this, "http://backend.example/wash/index.php/order/info", param, new FetchInfo());
	}

	public class FetchInfo implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			System.out.println("orderinfo" + response);
			// The TypeToken keeps the generic ResultBean<Order> type, which erasure would
			// otherwise lose, so Gson can build the Order inside the data field.
			ResultBean<Order> result = gson.fromJson(response,
					new TypeToken<ResultBean<Order>>() {
					}.getType());
			// Replaces the order that all click listeners read; the nested getStatus() chain below
			// assumes data and its status are present.
			data = result.getData();
			System.out.println(">>>>>>>>>>>>>>>>>>status"
					+ data.getStatus().getStatus());
			OrderStatus(data.getStatus().getStatus());
		}

	};

	// Marks every stage up to the given status as reached and opens the current one
	public void OrderStatus(int status) {
		// The blocks below are separate ifs, not else-ifs, so a higher status runs every lower
		// block too. For example, status 3 runs the blocks for 0, 1, 2 and 3: stages one to four
		// turn red with their images shown, and only panel four opens with state 4. A negative
		// status changes nothing.
		if (status >= 0) {
			if (status == 0) {
				// At status 0, a positive is_created opens the second panel with the confirm
				// button enabled; otherwise the first panel opens.
				if (data.getIs_created()>0) {
					second_view.setVisibility(View.VISIBLE);
					isrunning = true;
					state = 2;
					customer_confirm.setClickable(true);
					customer_confirm.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.default_button));
					customer_confirm.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							 gson = new Gson(); 
							 HttpService service = HttpService.getInstance();
								Map<String, String> param = new HashMap<String, String>();
								param.put("id", id);
								// Posts the order id for confirmation; ConfirmStatus greys the
								// button again on success.
								service.post(OrderInfo.this, "http://backend.example/wash/index.php/order/confirm", param, new ConfirmStatus());
						}
					}); 
				} else {
					first_view.setVisibility(View.VISIBLE);
					isrunning = true;
					state = 1;
				}
			}
			// Runs for every status of 0 or more: the first stage is always marked and the order
			// and staff text is filled.
			first_button.setTextColor(Color.RED);
			first_image.setVisibility(View.VISIBLE);
			order_number.setText("订单编号:" + data.getSn());
			// The pickup and delivery lines both show the name and mobile of the same salesman
			// record.
			recivier_name.setText("取件员:" + data.getSalesman().getName());
			sender_name.setText("送件员:" + data.getSalesman().getName());
			sender_mobile.setText("电话:" + data.getSalesman().getMobile());
			recivier_mobile.setText("电话:" + data.getSalesman().getMobile());
			end.setText("本次服务费用" + data.getPrice()
					+ "元,请您仔细确认一下衣物情况,您对我们的服务满意就请付款确认.如果有问题,可致电400-0000-000投诉,我们会第一时间帮您解决,谢谢.");
			info.setText("洗护费用" + data.getPrice() + "元,满意后再付款,取件员给客户开据收件清单,客户确认无误后,点击下方的确认按钮.");
			// Shows the salesman's mobile in a dialog and, on the call button, starts ACTION_CALL,
			// which Android allows only with the CALL_PHONE permission.
			first_tel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Builder dialog=new Builder(OrderInfo.this, AlertDialog.THEME_HOLO_LIGHT);
					dialog.setMessage(data.getSalesman().getMobile());
					dialog.setNegativeButton("取消", null);
					dialog.setPositiveButton("呼叫", new android.content.DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent=new Intent("android.intent.action.CALL",Uri.parse("tel:" + data.getSalesman().getMobile()));
							startActivity(intent);
						}
					});
					dialog.create().show();
				}
			});
			// Same call dialog as first_tel, for the icon in the delivery panel.
			second_tel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Builder dialog=new Builder(OrderInfo.this, AlertDialog.THEME_HOLO_LIGHT);
					dialog.setMessage(data.getSalesman().getMobile());
					dialog.setNegativeButton("取消", null);
					dialog.setPositiveButton("呼叫", new android.content.DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent=new Intent("android.intent.action.CALL",Uri.parse("tel:" + data.getSalesman().getMobile()));
							startActivity(intent);
						}
					});
					dialog.create().show();
				}
			});
		}

		// Status 1 opens the second panel; higher statuses only mark it as reached.
		if (status >= 1) {
			second_image.setVisibility(View.VISIBLE);
			second_button.setTextColor(Color.RED);
			if (status == 1) {
				second_view.setVisibility(View.VISIBLE);
				isrunning = true;
				state = 2;
			}
		}
		if (status >= 2) {
			third_button.setTextColor(Color.RED);
			third_image.setVisibility(View.VISIBLE);
			textView1.setVisibility(View.VISIBLE);
			monitor.setVisibility(View.VISIBLE);
			shopname.setText("负责人:" + data.getShop().getShopname());
			time.setText("操作时间:" + data.getWashing_time());
			if (status == 2) {
				third_view.setVisibility(View.VISIBLE);
				isrunning = true;
				state = 3;
				// At exactly status 2 the monitor icon shows shop_bak. For status 3 or more, the
				// listener set further down replaces this one, since a view keeps only its last
				// click listener.
				monitor.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						AlertDialog.Builder dialog = new Builder(OrderInfo.this, AlertDialog.THEME_HOLO_LIGHT);
						dialog.setMessage(data.getShop_bak());
						dialog.setNegativeButton("确定", null);
						dialog.create().show();
					}
				});
			}
			
		}
		// From status 3, payment, skip, monitor and problem-report actions are enabled; statuses
		// above 4 disable four of them again further down.
		if (status >= 3) {
			fourth_button.setTextColor(Color.RED);
			fourth_image.setVisibility(View.VISIBLE);
			send_time.setText("送件时间:" + data.getSending_time());
			paybyonline.setClickable(true);
			paybyonline.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.default_button));
			paybyonline.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(OrderInfo.this, PayOnlineActivity.class);
					Bundle bundle = new Bundle();
					BigDecimal price1 = new BigDecimal(data.getPrice().floatValue());
					BigDecimal price2=new BigDecimal(data.getPay_balance().floatValue());
					// Example: price 30 and pay_balance 12.5 give 17.5, and the rounding below
					// yields 1750 / 100 = 17.5. The (float) cast before dividing by 100 keeps the
					// division from being integer division, which would truncate 17.5 to 17.
					price=price1.subtract(price2).floatValue();
					// Round the remaining amount to two decimals
					price=(float) Math.round(price*100)/100;
					bundle.putFloat("price", price);
					bundle.putString("order_id", id);
					// The name is only added when the paper's name is non-null, but getPaper()
					// itself must not be null here.
					if (data.getPaper().getName()!=null) {
						bundle.putString("name", data.getPaper().getName()); 
					}
					bundle.putInt("uid",
							User.getInstance(OrderInfo.this).getUid());
					intent.putExtras(bundle); 
					startActivity(intent); 
					// Closing this screen after starting payment keeps it off the back stack, so
					// the next visit fetches a fresh status.
					finish();
				}
			});
			paybycash.setClickable(true);
			paybycash.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.default_button));
			paybycash.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					 gson = new Gson();
					HttpService service = HttpService.getInstance();
					Map<String, String> param = new HashMap<String, String>();
					// The cash request uses the application context and sends the user's uid and
					// auth token, the token under the key "auto_token".
					User user = User
							.getInstance(getApplicationContext());
					param.put("uid", user.getUid() + "");
					param.put("id", id);
					param.put("auto_token", user.getAuth_token());
					service.post(getApplicationContext(),
							"http://backend.example/wash/index.php/order/selectPayUnline", param,
							new FetchPayByCash());
				}
			});
			jump.setClickable(true);
			jump.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.default_button));
			// Only switches from panel four to panel five on screen; no request is sent and the
			// status does not change.
			jump.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					fourth_view.setVisibility(View.GONE);
					fifth_view.setVisibility(View.VISIBLE);
					isrunning=true;
					state=5;
				}
			});
			monitor.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertDialog.Builder dialog = new Builder(OrderInfo.this, AlertDialog.THEME_HOLO_LIGHT);
					dialog.setMessage(data.getShop_bak2());
					dialog.setNegativeButton("确定", null);
					dialog.create().show();
				}
			});
			problem.setClickable(true);
			problem.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.default_button));
			// Asks for confirmation: the positive slot holds the cancel label, and the negative
			// slot posts the report with status 1 for FetchCode to handle.
			problem.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertDialog.Builder dialog = new Builder(OrderInfo.this, AlertDialog.THEME_HOLO_LIGHT);
					dialog.setMessage("是否确认真的有问题件");
					dialog.setPositiveButton("取消", null);
					dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							gson = new Gson();
							HttpService service = HttpService.getInstance();
							Map<String, String> param = new HashMap<String, String>();
							param.put("id", id);
							System.out.println("order_id" + id);
							param.put("status", 1 + "");
							service.post(OrderInfo.this,
									"http://backend.example/wash/index.php/order/hasproblem", param,
									new FetchCode());
						}
					});
					dialog.create().show();
				}
			});
			// Statuses 3 and 4 both open panel four with state 4.
			if (status==3) {
				fourth_view.setVisibility(View.VISIBLE);
				isrunning=true;
				state=4; 
			}
			if (status==4) {
				fourth_view.setVisibility(View.VISIBLE);
				isrunning=true;
				state=4; 
			}
		}
		// Above 4, panel five opens and the four action buttons are greyed again. This must come
		// after their setOnClickListener calls, because setting a listener makes a view clickable
		// again.
		if (status > 4) {
			fifth_button.setTextColor(Color.RED);
			fifth_image.setVisibility(View.VISIBLE);
			fifth_view.setVisibility(View.VISIBLE);
			isrunning = true;
			state = 5;
			paybyonline.setClickable(false);
			paybyonline.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.default_button1));
			paybycash.setClickable(false);
			paybycash.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.default_button1));
			problem.setClickable(false);
			problem.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.default_button1));
			jump.setClickable(false);
			jump.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.default_button1));
		}
	}

	/**
	 * Handles the cash-payment reply: code 1 greys out both pay buttons. Any other code toasts the
	 * server's message, and a missing code or message field throws JSONException, which shows the
	 * fixed failure toast instead.
	 */
	public class FetchPayByCash implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {

			try {
				JSONObject json = new JSONObject(response);
				int code = json.getInt("code");
				if (code == 1) {
					paybycash.setClickable(false);
					paybycash.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.default_button1));
					paybyonline.setClickable(false);
					paybyonline.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.default_button1));
				} else {
					Toast.makeText(getApplicationContext(), json.getString("message"),
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "现金支付失败请稍后再试!",
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Handles the problem-report reply: code 1 toasts success and offers a dialog that places a
	 * call to a fixed service number. Any other code, or an unparsable reply, shows the failure
	 * toast.
	 */
	public class FetchCode implements Response.Listener<String> {
		@Override
		public void onResponse(String response) {

			try {
				JSONObject jsonObject = new JSONObject(response);
				int code = jsonObject.getInt("code");
				if (code == 1) {
					Toast.makeText(getApplicationContext(), "投诉成功!",
							Toast.LENGTH_SHORT).show();
					Builder dialog = new Builder(OrderInfo.this, AlertDialog.THEME_HOLO_LIGHT);
					dialog.setMessage("是否拨打400-0000-000投诉电话");
					dialog.setPositiveButton("取消", null);
					// As in the report dialog, the positive slot holds the cancel label and the
					// negative slot starts the call.
					dialog.setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							String number = "400-0000-000";
							Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + number));
							startActivity(intent);
						}
					});
					dialog.create().show();
				} else {
					Toast.makeText(getApplicationContext(), "投诉失败请稍后再试!",
							Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "投诉失败请稍后再试!",
						Toast.LENGTH_SHORT).show();
			}

		}

	}
	/**
	 * Handles the confirmation reply by parsing it as a plain Result with the shared gson. Code 1
	 * greys out the confirm button and toasts success; any other code leaves the button enabled
	 * with no message.
	 */
	public class ConfirmStatus implements Response.Listener<String>{

		@Override
		public void onResponse(String response) {
			 Result result = gson.fromJson(response, new TypeToken<Result>(){}.getType());
			 if (result.getCode()==1) {
				 customer_confirm.setClickable(false);
				 customer_confirm.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.default_button1));
				 Toast.makeText(getApplicationContext(), "订单确认成功!", Toast.LENGTH_SHORT).show();
				 }
		}
		
	}
}
