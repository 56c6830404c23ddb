/*
 * Runs the booking screen for a pickup-and-delivery wash order. The screen collects a date up to
 * seven days ahead, a two-hour time slot, pickup and delivery city and region, both addresses, a
 * name, a phone number and a remark, then posts them as one order. onCreate wires the views and
 * calls fetchdata. FetchSuccessListener fills both city spinners and sets up the city-to-region
 * cascade. The first pickup-city selection calls init, whose FetchAddress response fills the form
 * from the default address. The address picker returns through onActivityResult. The city, region
 * and address fields are written by the spinners, the address picker and the default address,
 * whichever runs last, and confirm reads them.
 */
package net.it577.wash;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.guozg.wheelview.views.ArrayWheelAdapter;
import com.guozg.wheelview.views.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.it577.wash.gson.Result;
import net.it577.wash.gson.ResultList;
import net.it577.wash.util.Address;
import net.it577.wash.util.CityList;
import net.it577.wash.util.Region;
import net.it577.wash.util.User;

public class AppointmentActivity extends Activity {
	private Button fetch_date;
	private Button fetch_mintue;
	EditText fetch_address;
	EditText send_address;
	EditText mobile;
	EditText remark;
	Button confirm;
	EditText realname;
	Spinner fetch_city;// 上门城市
	Spinner fetch_region;// 上门区域
	Spinner send_city;// 送件城市
	Spinner send_region;// 送件区域
	Gson gson;
	Calendar c;
	BaseAdapter cityAdapter;
	RequestQueue mQueue;

	/**
	 * Becomes nonzero only after a default-address response with at least one entry. While it
	 * stays 0, every pickup-city selection calls init() again.
	 */
	public int defaultAddressCount = 0;
	/**
	 * post_year, post_month and post_day stay 0 until a date is accepted. post_month holds the
	 * 1-based month. The slot dialog checks post_day == 0 and confirm checks post_year == 0.
	 */
	private int post_month = 0;
	private int post_day = 0;
	private int post_year = 0;
	/**
	 * Built only on confirm, as year-month-day plus a space and the slot start. Month and day are
	 * not zero-padded here, unlike the date button text.
	 */
	private String fetch_time;
	/**
	 * Start hour of the accepted slot, or 0 while no slot is chosen. The date listener checks it
	 * against the current hour.
	 */
	int final_time = 0;
	/**
	 * mYear through mMinute are taken once in onCreate and serve as "now" for every past-time
	 * check.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	String customer_mobile;
	String customer_remark;
	String real_name;
	String fetch_customeraddress;
	String send_customeraddress;
	/**
	 * These ids start as null and are put into the order parameters as they are, so each must be
	 * filled by a spinner, the address picker or the default address.
	 */
	String fetch_cityid;
	String fetch_regionid;
	String send_cityid;
	String send_regionid;
	// 上门时间段
	public String[] time = { "8:00~10:00", "10:00~12:00", "12:00~14:00",
			"14:00~16:00", "16:00~18:00", "18:00~20:00" };
	/**
	 * Parallel to time and gettime. One wheel index selects the label, the start hour and the text
	 * sent to the server.
	 */
	public int[] check_time = { 8, 10, 12, 14, 16, 18 };
	/**
	 * Slot start text that is appended to fetch_time.
	 */
	public String[] gettime = { "8:00", "10:00", "12:00", "14:00", "16:00",
			"18:00" };
	/**
	 * Remains null until a slot is accepted in the dialog. Confirm refuses to post while it is
	 * null.
	 */
	String times;
	// 城市列表
	private ArrayList<CityList> cityList;
	// 区域列表
	private List<Region> fetchregion;
	/**
	 * Holds the region list of the currently selected city. The RegionAdapter shows this same
	 * list, and the region listener looks up its ids by position in it.
	 */
	private List<Region> sendregion;
	/**
	 * Filled by FetchAddress from the server's default-address list. Only the first entry is used.
	 */
	List<Address> address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and its layout can
		// only be set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.appointment);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("下单");
		// 返回按钮
		ImageButton back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		fetch_date = (Button) findViewById(R.id.fetch_date);
		// Captured once. The date dialog uses c's milliseconds as its minimum date, so "today"
		// means the day the screen was opened.
		c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mMinute = c.get(Calendar.MINUTE);
		mHour = c.get(Calendar.HOUR_OF_DAY);
		// 送件城市
		send_city = (Spinner) findViewById(R.id.send_city);
		// 送件区域
		send_region = (Spinner) findViewById(R.id.send_region);
		fetch_mintue = (Button) findViewById(R.id.fetch_minute);
		fetch_address = (EditText) findViewById(R.id.fetch_adress);
		send_address = (EditText) findViewById(R.id.send_adress);
		mobile = (EditText) findViewById(R.id.mobile);
		remark = (EditText) findViewById(R.id.remark);
		confirm = (Button) findViewById(R.id.confirm);
		realname = (EditText) findViewById(R.id.real_name);
		gson = new Gson();
		// 请求城市数列
		fetchdata();
		// 获取上门地址
		Button cButton = (Button) findViewById(R.id.customer_fetchaddress);
		cButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AppointmentActivity.this,
						CustomerAddressActivity.class);
				// Request code 0 marks a pickup-address pick and is matched in onActivityResult.
				startActivityForResult(intent, 0);
			}
		});
		// 获取送件地址
		Button send = (Button) findViewById(R.id.customer_sendaddress);
		send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AppointmentActivity.this,
						CustomerAddressActivity.class);
				// Request code 1 marks a delivery-address pick.
				startActivityForResult(intent, 1);
			}
		});
		// 上门城市
		fetch_city = (Spinner) findViewById(R.id.fetch_city);
		// 上门区域
		fetch_region = (Spinner) findViewById(R.id.fetch_region);
		// 选择上门日期监听
		fetch_date.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DatePickerDialog datedialog = new DatePickerDialog(
						AppointmentActivity.this, R.style.AppTheme_Dialog,
						new OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								// When a slot is already chosen, picking the current day is
								// rejected if the slot starts before the current hour. For
								// example, at hour 11 with the 10:00 slot, 10 < 11 shows a toast
								// and keeps the old date. With the 12:00 slot the date is stored.
								if (final_time != 0) {
									if (dayOfMonth == mDay
											&& final_time < mHour) {
										Toast.makeText(getApplicationContext(),
												"不能选过去时间", Toast.LENGTH_SHORT).show();
									} else {
										// DatePicker months are zero-based, so January arrives as
										// 0 and is stored and shown as 1.
										post_month = monthOfYear + 1;
										fetch_date
												.setText(String.format("%s-%s-%s",
														year,
														timeFormat(monthOfYear + 1),
														timeFormat(dayOfMonth)));
										post_year = year;
										post_day = dayOfMonth;
									}
								} else {
									post_month = monthOfYear + 1;
									fetch_date
											.setText(String.format("%s-%s-%s",
													year,
													timeFormat(monthOfYear + 1),
													timeFormat(dayOfMonth)));
									post_year = year;
									post_day = dayOfMonth;
								}
							}
						}, mYear, mMonth, mDay);
				long time = c.getTimeInMillis();
				// 最多可预约七天之内
				long future = time + (long) 7 * 24 * 60 * 60 * 1000;
				System.out.println("future" + future);
				DatePicker datePicker = datedialog.getDatePicker();
				datePicker.setMaxDate(future);
				datePicker.setMinDate(time);
				datedialog.show();
			}
		});
		// 选择上门时间段
		fetch_mintue.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder dialog = new Builder(
						AppointmentActivity.this, AlertDialog.THEME_HOLO_LIGHT);
				dialog.setTitle("选择上门时间");
				LinearLayout choosetime = new LinearLayout(getApplicationContext());
				choosetime.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams paramsLeft = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				// Shows three rows and does not wrap around. getCurrentItem returns an index into
				// time, gettime and check_time.
				final WheelView wheelview = new WheelView(getApplicationContext());
				wheelview.setVisibleItems(3);
				wheelview.setCyclic(false); // 不可循环滚动
				wheelview.setAdapter(new ArrayWheelAdapter<String>(time)); // 设置显示内容
				choosetime.addView(wheelview, paramsLeft);
				dialog.setView(choosetime);
				dialog.setPositiveButton("完成",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								int postion = wheelview.getCurrentItem();
								// A date must come first, because the same-day check below needs
								// post_day.
								if (post_day == 0) {
									Toast.makeText(getApplicationContext(),
											"请先选择日期", Toast.LENGTH_LONG).show();
								}else if(post_day == mDay){
									if (check_time[postion] < mHour) {
										Toast.makeText(getApplicationContext(), "不能选择过去时间", Toast.LENGTH_SHORT).show();
									} else {
										fetch_mintue.setText(time[postion]);
										times = gettime[postion];
										final_time = check_time[postion];
									}
								} else {
									final_time = check_time[postion];
									fetch_mintue.setText(time[postion]);
									times = gettime[postion];
								}
							}
						});
				dialog.create().show();
			}
		});
		// 确认下单
		confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				HttpService service = HttpService.getInstance();
				Map<String, String> param = new HashMap<String, String>();
				User user = User.getInstance(getApplicationContext());
				// The uid and the four location ids are put in before any validation, so they are
				// sent with whatever values they hold at that moment.
				param.put("uid",  user.getUid() + "");
				param.put("fetch_regionid", fetch_regionid);
				param.put("fetch_city_id", fetch_cityid);
				param.put("send_city_id", send_cityid);
				param.put("send_regionid", send_regionid);
				System.out.println("times"+times);
				// 姓名不能为空
				if (realname.getText().toString().trim().equals("")) {
					Toast.makeText(getApplicationContext(), "请输入姓名", Toast.LENGTH_SHORT).show();
				} else {
					real_name = realname.getText().toString().trim();
					param.put("real_name", real_name);
					if (post_year == 0) {
						Toast.makeText(getApplicationContext(), "请选择上门时间", Toast.LENGTH_SHORT)
								.show();
					}else if(times == null) {
						Toast.makeText(getApplicationContext(), "请选择上门时间", Toast.LENGTH_SHORT)
						.show();
					} else {
						// Month 3, day 5 and slot "8:00" give a string ending in "-3-5 8:00".
						fetch_time = post_year + "-" + post_month + "-"
								+ post_day + " " + times;
						param.put("fetch_time", fetch_time);
						if (fetch_address.getText().toString().trim()
								.equals("")) {
							Toast.makeText(getApplicationContext(), "请输入收件地址",
									Toast.LENGTH_SHORT).show();
						} else {
							fetch_customeraddress = fetch_address.getText()
									.toString().trim();
							param.put("fetch_address", fetch_customeraddress);
							if (send_address.getText().toString().trim()
									.equals("")) {
								Toast.makeText(getApplicationContext(),
										"请输入送件地址", Toast.LENGTH_SHORT).show();
							} else {
								send_customeraddress = send_address.getText()
										.toString().trim();
								param.put("send_address", send_customeraddress);
								if (mobile.getText().toString().trim().equals("")) {
									Toast.makeText(getApplicationContext(),
											"请输入电话号码", Toast.LENGTH_SHORT).show();
								} else {
									customer_mobile = mobile.getText().toString()
											.trim();
									param.put("mobile", customer_mobile);
									customer_remark = remark.getText().toString()
											.trim();
									param.put("remark", customer_remark);
									// The button is greyed and made unclickable so the order
									// cannot be sent twice while waiting. The error listener below
									// and a non-1 code in GetMessage restore it.
									confirm.setBackgroundDrawable(getResources().getDrawable(
											R.drawable.default_button1));
									confirm.setClickable(false);
									service.post(AppointmentActivity.this, "http://www.wash-service.example/wash/index.php/appointment/create",
											param, new GetMessage(), new Response.ErrorListener() {

											@Override
											public void onErrorResponse(VolleyError error) {
												confirm.setClickable(true);
												confirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_button));
												Toast.makeText(getApplicationContext(), "下单失败请稍后再试!", Toast.LENGTH_SHORT).show();
											}
										});
								}
								
							}
						}
					}
				}
			}
		});
	}
	
	/**
	 * Pads to two digits for the date button: 5 becomes "05", and 12 stays "12".
	 */
	public String timeFormat(int time) {
		if (time >= 10) {
			return ""+time;
		}
		return "0"+time;
	}
	
	// 获取城市列表
	private void fetchdata() {
		HttpService service = HttpService.getInstance();
		service.post(this, "http://www.wash-service.example/wash/index.php/city/list", null,
				new FetchSuccessListener(), null);
	}

	// 获取上门 送件地址返回数据
	@Override
	protected void onActivityResult(int requestcode, int resultcode, Intent data) {
		// Only result code 1001 is handled. It fills the pickup fields and overwrites the name and
		// mobile. The spinners are then positioned by indexOf with probe objects that carry only
		// the chosen id.
		if (requestcode == 0 && resultcode == 1001) {
			fetch_cityid = data.getStringExtra("city_id");
			fetch_regionid = data.getStringExtra("region_id");
			fetch_customeraddress = data.getStringExtra("customer_address");
			fetch_address.setText(fetch_customeraddress);
			customer_mobile = data.getStringExtra("mobile");
			mobile.setText(customer_mobile);
			real_name = data.getStringExtra("real_name");
			realname.setText(real_name);
			CityList someCity = new CityList();
			someCity.setId(fetch_cityid);
			int myPosition = cityList.indexOf(someCity);
			fetch_city.setSelection(myPosition);

			Region someRegion = new Region();
			someRegion.setId(fetch_regionid);
			// Looks up the region in the region list of the city that is selected at this moment.
			int regionPosition = fetchregion.indexOf(someRegion);
			fetch_region.setSelection(regionPosition);
		}

		// Does the same for a delivery pick, again overwriting name and mobile.
		if (requestcode == 1 && resultcode == 1001) {
			send_cityid = data.getStringExtra("city_id");
			send_regionid = data.getStringExtra("region_id");
			send_customeraddress = data.getStringExtra("customer_address");
			real_name = data.getStringExtra("real_name");
			send_address.setText(send_customeraddress);
			customer_mobile = data.getStringExtra("mobile");
			mobile.setText(customer_mobile);
			real_name = data.getStringExtra("real_name");
			realname.setText(real_name);
			CityList someCity = new CityList();
			someCity.setId(send_cityid);
			int myPosition = cityList.indexOf(someCity);
			send_city.setSelection(myPosition);

			Region someRegion = new Region();
			someRegion.setId(send_regionid);
			int regionPosition = sendregion.indexOf(someRegion);
			send_region.setSelection(regionPosition);
		}
		// The superclass is called after both branches, whatever the request code.
		super.onActivityResult(requestcode, resultcode, data);
	}

	// 获取默认地址
	public void init() {
		HttpService service = HttpService.getInstance();
		Map<String, String> param = new HashMap<String, String>();
		User user = User.getInstance(getApplicationContext());
		param.put("uid",  user.getUid() + "");
		service.post(this, "http://www.wash-service.example/wash/index.php/customer/defaultaddress", param,
				new FetchAddress(), null);
	}

	/**
	 * Parses the reply as a list of Address. Its first entry fills both the pickup and the
	 * delivery side: ids, address text, name and mobile. It then positions all four spinners and
	 * marks the default as applied.
	 */
	public class FetchAddress implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			ResultList<Address> resultbean = gson.fromJson(response,
					new TypeToken<ResultList<Address>>() {
					}.getType());
			System.out.println("appResponse" + response);
			address = resultbean.getData();
			// An empty list changes nothing and leaves defaultAddressCount at 0, so the next
			// pickup-city selection asks again.
			if (address.size() > 0) {
				fetch_cityid = address.get(0).getCity_id();
				fetch_regionid = address.get(0).getRegion_id();
				fetch_customeraddress = address.get(0).getAddress();
				fetch_address.setText(fetch_customeraddress);
				customer_mobile = address.get(0).getMobile();
				mobile.setText(customer_mobile);
				real_name = address.get(0).getRealname();
				realname.setText(real_name);
				send_customeraddress = address.get(0).getAddress();
				send_address.setText(send_customeraddress);
				CityList someCity = new CityList();
				someCity.setId(fetch_cityid);
				int myPosition = cityList.indexOf(someCity);
				fetch_city.setSelection(myPosition);
				Region someRegion = new Region();
				someRegion.setId(fetch_regionid);
				int regionPosition = fetchregion.indexOf(someRegion);
				fetch_region.setSelection(regionPosition);

				send_cityid = address.get(0).getCity_id();
				send_regionid = address.get(0).getRegion_id();
				// Reuses the same probe objects with the delivery ids, because the default address
				// is used for both sides.
				someCity.setId(send_cityid);
				myPosition = cityList.indexOf(someCity);
				send_city.setSelection(myPosition);
				someRegion.setId(send_regionid);
				regionPosition = sendregion.indexOf(someRegion);
				send_region.setSelection(regionPosition);
				defaultAddressCount++;
			}
		}
	}

	// 获取城市列表
	public class FetchSuccessListener implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			ResultList<CityList> resultBean = gson.fromJson(response,
					new TypeToken<ResultList<CityList>>() {
					}.getType());
			System.out.println(">>>>>>>>>>>>>" + response);
			cityList = resultBean.getData();
			// 设置上门城市选项
			fetch_city.setAdapter(new CityAdapter());
			// 设置发件城市选项
			send_city.setAdapter(new CityAdapter());
			fetch_city.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// Replaces the region list with the chosen city's children. It then tries to
					// keep the current fetch_regionid: indexOf returns -1 when that id is absent,
					// and Math.max turns this into the first region.
					fetch_cityid = cityList.get(position).getId();
					fetchregion = cityList.get(position).getChild();
					// 设置上门区域级联
					fetch_region
							.setAdapter(new RegionAdapter(fetchregion));
					Region fetchRegion = new Region();
					fetchRegion.setId(fetch_regionid);
					fetch_region.setSelection(Math.max(0, fetchregion.indexOf(fetchRegion)));
					// 初始化上门地址
					if (defaultAddressCount == 0) {
						init();
					}
					fetch_region
							.setOnItemSelectedListener(new OnItemSelectedListener() {

								@Override
								public void onItemSelected(
										AdapterView<?> parent, View view,
										int position, long id) {
									// A region choice updates the id that confirm sends.
									fetch_regionid = fetchregion.get(position)
											.getId();
								}

								@Override
								public void onNothingSelected(
										AdapterView<?> parent) {
								}
							});
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			// 选择发件城市后触发
			send_city.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// Delivery-side cascade. It matches the pickup side but does not trigger the
					// default-address load.
					send_cityid = cityList.get(position).getId();
					sendregion = cityList.get(position).getChild();
					// 设置送件区域级联
					send_region.setAdapter(new RegionAdapter(sendregion));
					Region sendRegion = new Region();
					sendRegion.setId(send_regionid);
					send_region.setSelection(Math.max(0, sendregion.indexOf(sendRegion)));
					send_region
							.setOnItemSelectedListener(new OnItemSelectedListener() {

								@Override
								public void onItemSelected(
										AdapterView<?> parent, View view,
										int position, long id) {
									send_regionid = sendregion.get(position)
											.getId();
								}

								@Override
								public void onNothingSelected(
										AdapterView<?> parent) {
								}
							});
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}
	}

	// 城市列表适配器
	public class CityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return cityList.size();
		}

		@Override
		public Object getItem(int position) {
			return cityList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView cityTextView = new TextView(AppointmentActivity.this);
			cityTextView.setTextColor(R.color.darkgray);
			cityTextView.setText(cityList.get(position).getName());
			cityTextView.setBackgroundColor(Color.WHITE);
			cityTextView.setTextColor(Color.BLACK);
			cityTextView.setTextSize(15);
			return cityTextView;
		}

	}

	// 区域列表适配器
	public class RegionAdapter extends BaseAdapter {
		/**
		 * Shows exactly the list passed in. This is the same list object that the matching region
		 * listener reads ids from.
		 */
		private List<Region> region;

		public RegionAdapter(List<Region> region) {
			this.region = region;
		}

		@Override
		public int getCount() {
			return region.size();
		}

		@Override
		public Object getItem(int position) {
			return region.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView regionTextView = new TextView(AppointmentActivity.this);
			regionTextView.setTextColor(R.color.darkgray);
			regionTextView.setText(region.get(position).getName());
			regionTextView.setBackgroundColor(Color.WHITE);
			regionTextView.setTextColor(Color.BLACK);
			regionTextView.setTextSize(15);
			return regionTextView;
		}
	}
	
	// 下单结果
	public class GetMessage implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			Result result = gson.fromJson(response, new TypeToken<Result>() {
			}.getType());
			if (result.getCode() == 1) {
				Toast.makeText(getApplicationContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
				finish();
			}else {
				confirm.setClickable(true);
				confirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_button));
				Toast.makeText(getApplicationContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
		
	}
}
