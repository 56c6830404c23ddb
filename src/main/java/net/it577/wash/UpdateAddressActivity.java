/*
 * Edits a saved delivery address. Fields are prefilled from the launching intent's extras, the
 * city list is fetched to fill two linked spinners, and the select button posts the edited values.
 * onCreate must bind every view before calling init, because init writes into them and sets the
 * toggle. The city reply handler reads the city_id and region_id that init copied from the extras.
 * Spinner picks and the toggle overwrite the shared fields city_id, region_id and is_default,
 * which the submit click sends. The update reply ends the screen with result 1001 or 1002.
 */
package net.it577.wash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.it577.wash.gson.ResultList;
import net.it577.wash.util.CityList;
import net.it577.wash.util.HttpService;
import net.it577.wash.util.Region;

/*
 * 订单地址编辑
 */
public class UpdateAddressActivity extends Activity {
	EditText customer_name, customer_address;
	Spinner customer_region, customer_city;
	EditText customer_mobile;
	/**
	 * Starts as the intent's value and is replaced whenever the user picks in the region spinner;
	 * it is sent unchanged on submit.
	 */
	String region_id;
	String id;
	/**
	 * 1 when the address is the default, 0 otherwise; kept equal to the toggle and sent as text.
	 */
	int is_default;

	/** 默认选中地址 **/
	ToggleButton checked;
	private ArrayList<CityList> cityList; // 城市列表
	String city_id;
	Gson gson;
	List<Region> region;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title has to be requested before setContentView, and its layout can only be
		// set after the content view exists.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.edit_address);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.paper_title);

		TextView title = (TextView) findViewById(R.id.title);
		title.setText("编辑地址");

		ImageButton back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		customer_name = (EditText) findViewById(R.id.customer_name);
		customer_address = (EditText) findViewById(R.id.customer_address);
		customer_mobile = (EditText) findViewById(R.id.customer_mobile);
		customer_region = (Spinner) findViewById(R.id.customer_region);
		customer_city = (Spinner) findViewById(R.id.customer_city);

		checked = (ToggleButton) findViewById(R.id.checked);
		// Registered before init runs, so whatever state init gives the toggle, is_default ends up
		// matching it.
		checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					is_default = 1;
				} else {
					is_default = 0;

				}

			}
		});
		init();
		Button select = (Button) findViewById(R.id.select);
		select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gson = new Gson();
				// Every value is sent as a string; trim drops spaces typed around the phone,
				// address and name.
				Map<String, String> objectMap = new HashMap<String, String>();
				objectMap.put("id", id);
				objectMap.put("mobile", customer_mobile.getText().toString()
						.trim());
				System.out.println("customer_mobile"
						+ customer_mobile.getText().toString().trim());
				objectMap.put("address", customer_address.getText().toString()
						.trim());
				objectMap.put("realname", customer_name.getText().toString()
						.trim());
				objectMap.put("city_id", city_id);
				objectMap.put("region_id", region_id);

				// Adding an empty string turns the int into the text "1" or "0".
				objectMap.put("is_default", is_default + "");
				HttpService service = HttpService.getInstance();

				// The reply goes to FetchCode, which parses it with the gson created at the start
				// of this click.
				service.post(
						UpdateAddressActivity.this,
						"http://www.wash-api.example/wash/index.php/customer/addressupdate",
						objectMap, new FetchCode());

			}

		});

	}

	/**
	 * 读取传入的地址信息，并获取城市列表
	 */
	public void init() {

		// Expects the caller to pass extras; getExtras gives null otherwise and the first
		// getString would throw.
		Bundle data = getIntent().getExtras();
		customer_name.setText(data.getString("customer_name"));
		customer_address.setText(data.getString("customer_address"));
		customer_mobile.setText(data.getString("mobile"));
		id = data.getString("id");
		// getInt yields 0 when the key is absent, so a missing flag shows the address as not
		// default.
		is_default = data.getInt("is_default");
		System.out.println("is_defult" + is_default);

		if (is_default == 0) {
			checked.setChecked(false);
		} else {
			checked.setChecked(true);
		}
		city_id = data.getString("city_id");
		System.out.println("city_id" + city_id);
		region_id = data.getString("region_id");
		HttpService service = HttpService.getInstance();

		// Posts with no parameters; FetchCity parses the reply and builds both spinners.
		service.post(UpdateAddressActivity.this,
				"http://www.wash-api.example/wash/index.php/city/list", null,
				new FetchCity());
		gson = new Gson();
	}

	public class FetchCode implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			// 解析成Result类，里获取code
			net.it577.wash.gson.Result result = gson.fromJson(response,
					new TypeToken<net.it577.wash.gson.Result>() {
					}.getType());
			System.out.println("result" + response);
			// Code 1 means saved. Both branches finish the screen, and the caller tells them apart
			// by result 1001 versus 1002.
			if (result.getCode() == 1) {
				Toast.makeText(getApplicationContext(), "修改成功!",
						Toast.LENGTH_SHORT).show();
				setResult(1001);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "修改失败!",
						Toast.LENGTH_SHORT).show();
				setResult(1002);
				finish();
			}

		}
	}

	/**
	 * 
	 * 获取城市信息，根据上一步获取到的id，选择区域
	 */
	public class FetchCity implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			ResultList<CityList> result = gson.fromJson(response,
					new TypeToken<ResultList<CityList>>() {
					}.getType());
			// 得到城市列表
			cityList = result.getData();
			customer_city.setAdapter(new CityAdapter());

			// A probe CityList holding only the saved id is located through List.indexOf, which
			// compares with equals, so the preselection depends on how CityList defines equality.
			CityList someCity = new CityList();
			someCity.setId(city_id);
			int myPosition = cityList.indexOf(someCity); // 显示上次选择的信息
			customer_city.setSelection(myPosition);
			// Attached after setSelection. Once laid out, the spinner still reports its current
			// item to this listener, and that first call is what fills the region spinner for the
			// preselected city.
			customer_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					city_id = cityList.get(position).getId();
					// Each city carries its own region list, and the region spinner is rebuilt
					// from it on every city change.
					region = cityList.get(position).getChild();
					customer_region.setAdapter(new RegionAdapter(region));
					Region someRegion = new Region();
					someRegion.setId(region_id);
					int regionPosition = region.indexOf(someRegion);
					// When region_id is not in this city's list, indexOf returns -1 and Math.max
					// turns it into 0, so the first region is shown. This happens, for example,
					// right after switching to another city.
					customer_region.setSelection(Math.max(0, regionPosition));

					customer_region
							.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

								@Override
								public void onItemSelected(
										AdapterView<?> parent, View view,
										int position, long id) {
									// Overwrites the region_id from the intent; after a city
									// change it becomes the new city's first region unless the
									// user picks another.
									region_id = region.get(position).getId();
									System.out.println("region_id" + region_id);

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

	/**
	 * 城市适配器
	 * 
	 */
	public class CityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads the cityList field, which FetchCity sets just before creating this adapter.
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
			// A fresh TextView is built for each row and convertView is not reused. The second
			// setTextColor overrides the first, leaving black text on white.
			TextView view_city = new TextView(UpdateAddressActivity.this);
			view_city.setTextColor(R.color.darkgray);
			view_city.setText(cityList.get(position).getName());
			view_city.setBackgroundColor(Color.WHITE);
			view_city.setTextColor(Color.BLACK);
			view_city.setTextSize(20);
			return view_city;
		}

	}

	// 城市区域适配器
	public class RegionAdapter extends BaseAdapter {
		private List<Region> region;

		/**
		 * Holds one city's region list, so each city change needs a new adapter.
		 */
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
			TextView view = new TextView(UpdateAddressActivity.this);
			view.setTextColor(R.color.darkgray);
			view.setText(region.get(position).getName());
			view.setBackgroundColor(Color.WHITE);
			view.setTextColor(Color.BLACK);
			view.setTextSize(20);

			return view;

		}

	}

}
