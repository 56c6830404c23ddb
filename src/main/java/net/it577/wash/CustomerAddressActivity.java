/*
 * Shows the signed-in user's saved addresses in a list and lets them add, edit, delete or mark one
 * as default, or pick one to hand back to the caller. The list is loaded by posting the user's uid
 * to the address-list endpoint. FetchAdress parses the reply into the shared address list and
 * installs a fresh AddressAdapter. Each row's edit, delete and default controls post their own
 * requests, and the delete and default replies trigger another fetch so the list mirrors the
 * server.
 */
package net.it577.wash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.it577.wash.gson.ResultList;
import net.it577.wash.util.Address;
import net.it577.wash.util.HttpService;
import net.it577.wash.util.User;

public class CustomerAddressActivity extends Activity {
	/**
	 * Rows from the last fetch; FetchAdress replaces the whole list, and the row-tap handler reads
	 * it by list position.
	 */
	private List<Address> address;
	/**
	 * Parser shared by all three response listeners; it must be assigned before any reply is
	 * parsed.
	 */
	private Gson gson;
	private ListView lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.paper_listview);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.createaddress);
		ImageButton back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomerAddressActivity.this.finish();

			}
		});
		TextView create_address = (TextView) findViewById(R.id.create);
		create_address.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CustomerAddressActivity.this,
						CreateAddressActivity.class);
				// Request code 1001, but onActivityResult ignores the request code and reloads
				// whenever the child returns result code 1001.
				startActivityForResult(intent, 1001);
			}
		});

		lv = (ListView) findViewById(R.id.paper);
		fetchdata();

		// FetchAdress reads this field, so the list reply must be handled after this line runs
		// even though fetchdata() has already been started.
		gson = new Gson();

	}

	/**
	 * Sends the stored user's uid, turned into a string with + "", as a form parameter;
	 * FetchAdress rebuilds the list from the reply. It runs on start, after a child returns 1001,
	 * after every default reply and after each successful delete.
	 */
	private void fetchdata() {
		HttpService service = HttpService.getInstance();
		Map<String, String> param = new HashMap<String, String>();
		User user = User.getInstance(getApplicationContext());
		System.out.println("addressuid" + user.getUid());
		param.put("uid", user.getUid() + "");
		service.post(this,
				"http://www.laundry-app.example/wash/index.php/customer/addresslist",
				param, new FetchAdress());

	}

	/**
	 * Only the result code is checked, so both the create screen (request 1001) and the edit
	 * screen (request 0) cause a reload when they finish with result 1001. Any other result leaves
	 * the list as it is.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 1001) {
			fetchdata();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Binds one address per row. Its own address field shadows the activity's and holds the same
	 * list that FetchAdress stored there.
	 */
	public class AddressAdapter extends BaseAdapter {
		private Context context;
		private List<Address> address;
		private int index;

		public AddressAdapter(Context context, List<Address> data) {
			this.context = context;
			this.address = data;

		}

		@Override
		public int getCount() {
			return address.size();
		}

		@Override
		public Object getItem(int position) {
			return address.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position; the address id is a string and is not used here.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Row views are recycled, so everything below, including the click listeners, is bound
			// again on each call to match the current position.
			if (convertView == null) {

				convertView = LayoutInflater.from(context).inflate(
						R.layout.customer_address, null);
			}
				TextView realname = (TextView) convertView
						.findViewById(R.id.realname);
				TextView mobile = (TextView) convertView
						.findViewById(R.id.mobile);
				TextView cityname = (TextView) convertView
						.findViewById(R.id.cityname);
				ImageView edit = (ImageView) convertView.findViewById(R.id.edit);
				// Opens the edit screen with every field of this row, including is_default, using
				// request code 0.
				edit.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CustomerAddressActivity.this,UpdateAddressActivity.class);
						intent.putExtra("city_id", address.get(position).getCity_id());
						intent.putExtra("customer_address", address.get(position).getAddress());
						intent.putExtra("region_id", address.get(position).getRegion_id());
						intent.putExtra("id", address.get(position).getId());
						intent.putExtra("mobile", address.get(position).getMobile());
						intent.putExtra("customer_name", address.get(position).getRealname());
						intent.putExtra("is_default", address.get(position).getIs_default());
						System.out.println("is_default"+address.get(position).getIs_default());
						startActivityForResult(intent, 0);

					}
				});
				ImageView delete = (ImageView) convertView
						.findViewById(R.id.delete);
				// Posts only the address id to the delete endpoint; FetchCode reloads the list
				// only if the server answers with code 1.
				delete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						gson = new Gson();

						Map<String, String> param = new HashMap<String, String>();
						param.put("id", address.get(position).getId());
						HttpService service = HttpService.getInstance();
						service.post(
								CustomerAddressActivity.this,
								"http://www.laundry-app.example/wash/index.php/customer/addressdelete",
								param, new FetchCode());

					}
				});
				ToggleButton default_address = (ToggleButton) convertView
						.findViewById(R.id.default_address);
				// Checking posts is_default 1 for this address id and unchecking posts 0. Checked
				// reloads the list whatever the reply, so the backgrounds below are redrawn from
				// the server's values.
				default_address
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							gson = new Gson();

							Map<String, String> param = new HashMap<String, String>();
							param.put("id", address.get(position).getId());
							param.put("is_default", "1");
							HttpService service = HttpService
									.getInstance();
							service.post(
									CustomerAddressActivity.this,
									"http://www.laundry-app.example/wash/index.php/customer/addressupdate",
									param, new Checked());
						} else {
							gson = new Gson();
							Map<String, String> param = new HashMap<String, String>();
							param.put("id", address.get(position).getId());
							param.put("is_default", "0");
							HttpService service = HttpService
									.getInstance();
							service.post(
									CustomerAddressActivity.this,
									"http://www.laundry-app.example/wash/index.php/customer/addressupdate",
									param, new Checked());

						}
					}
				});
				// The toggle's image comes from is_default: 1 shows the on image, and any other
				// value shows the off image.
				if(address.get(position).getIs_default()==1)
					default_address.setBackgroundDrawable(getResources().getDrawable(R.drawable.cart_product_select_on));
				else
					default_address.setBackgroundDrawable(getResources().getDrawable(R.drawable.cart_product_select_off));

				TextView regionname = (TextView) convertView
						.findViewById(R.id.regionname);
				// The street address is shown in the view with id code.
				TextView customer_address = (TextView) convertView.findViewById(R.id.code);	
				realname.setText(address.get(position).getRealname());
				mobile.setText(address.get(position).getMobile());
				cityname.setText(address.get(position).getCityname());
				regionname.setText(address.get(position).getRegionname());
				customer_address.setText(address.get(position).getAddress());

			return convertView;

		}
	}

	/**
	 * Handles default-address replies. Code 1 is shown as success and any other code as failure,
	 * and both cases refetch so the toggles match what the server holds.
	 */
	public class Checked implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			net.it577.wash.gson.Result rest = gson.fromJson(
					response,
					new TypeToken<net.it577.wash.gson.Result>() {
					}.getType());
			if (rest.getCode() == 1) {
				Toast.makeText(getApplicationContext(), "设置成功!",
						Toast.LENGTH_SHORT).show();
				fetchdata();
			} else {
				Toast.makeText(getApplicationContext(), "设置失败!",
						Toast.LENGTH_SHORT).show();
				fetchdata();
			}
		}
	}

	/**
	 * Handles delete replies. On code 1 it refetches so the removed row disappears; otherwise the
	 * list is left unchanged.
	 */
	public class FetchCode implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			net.it577.wash.gson.Result rest = gson.fromJson(
					response,
					new TypeToken<net.it577.wash.gson.Result>() {
					}.getType());
			if (rest.getCode() == 1) {
				Toast.makeText(getApplicationContext(), "删除成功!",
						Toast.LENGTH_SHORT).show();
				fetchdata();
			} else {
				Toast.makeText(getApplicationContext(), "删除失败!",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Parses the list reply and replaces the address field with its data, then sets a new adapter
	 * each time instead of notifying the old one.
	 */
	public class FetchAdress implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			ResultList<Address> resultbean = gson.fromJson(response,
					new TypeToken<ResultList<Address>>() {
					}.getType());
			System.out.println(">>>>>>>>>>>>>>>" + response);
			address = resultbean.getData();
			lv.setAdapter(new AddressAdapter(getApplicationContext(), address));
			// Tapping a row returns its city, region, street, mobile and name to the caller with
			// result code 1001 and closes this screen. The name goes under real_name here, not
			// customer_name as for the edit screen, and no id or is_default is sent.
			lv.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					String city_id = address.get(position).getCity_id();
					String region_id = address.get(position).getRegion_id();
					String customer_address = address.get(position).getAddress();
					String mobile = address.get(position).getMobile();
					String real_name = address.get(position).getRealname();
					Intent intent = new Intent();
					intent.putExtra("city_id", city_id);
					intent.putExtra("region_id", region_id);
					intent.putExtra("customer_address", customer_address);
					intent.putExtra("mobile", mobile);
					intent.putExtra("real_name", real_name);
					setResult(1001, intent);
					finish();
				}
			});

		}
	}

}
