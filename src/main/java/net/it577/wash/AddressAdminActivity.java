/*
 * Lists the user's saved addresses and lets them be added, edited, deleted or marked default, with
 * each change sent to the server through HttpService. fetchdata posts the user's uid to the
 * address-list endpoint; FetchAdress parses the reply with the shared Gson field, binds the rows
 * through the inner AddressAdapter and opens UpdateAddressActivity when a row is clicked. Each
 * row's delete icon and default toggle post to the server and hand the reply to FetchCode or
 * Checked, which show a toast; Checked reloads the list after either outcome, FetchCode only after
 * a successful delete. Creating an address runs CreateAddressActivity for a result, and a result
 * code of 1001 triggers a reload.
 */
package net.it577.wash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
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

public class AddressAdminActivity extends Activity {
	/**
	 * Parser shared by every response listener below; onCreate sets it, and the delete and toggle
	 * handlers assign a new one before posting.
	 */
	private Gson gson;
	/**
	 * Latest list from the server; row clicks and row controls read from it by position, so it
	 * must be the same list the adapter shows.
	 */
	private List<Address> address;
	private ListView lv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.paper_listview);
		// The createaddress title layout supplies the title text, the back button and the create
		// link found below.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.createaddress);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("常用地址");
		ImageButton back = (ImageButton)  findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		TextView create_address = (TextView) findViewById(R.id.create);
		create_address.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						AddressAdminActivity.this,
						CreateAddressActivity.class);
				// onActivityResult checks only the result code, not this request code, so any
				// activity started here that returns 1001 causes a reload.
				startActivityForResult(intent, 1001);
			}
		});
		lv = (ListView) findViewById(R.id.paper);
		fetchdata();
		gson = new Gson();
	}
	
	private void fetchdata() {
		HttpService service = HttpService.getInstance();
		Map<String, String> param = new HashMap<String, String>();
		User user = User.getInstance(getApplicationContext());
		// Concatenation turns the uid into a String to fit the string-only parameter map.
		param.put("uid", user.getUid()+ "");
		service.post(this,
				"http://www.laundry-service.example/wash/index.php/customer/addresslist",
				param, new FetchAdress());
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// reload the list when a new address was created
		if(resultCode==1001){
			fetchdata();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public class FetchAdress implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			// The TypeToken keeps Address as the element type, so Gson builds Address objects in
			// the data list rather than untyped maps.
			ResultList<Address> resultbean = gson.fromJson(response,
					new TypeToken<ResultList<Address>>() {
					}.getType());
			System.out.println(">>>>>>>>>>>>>>>"+response);
			address = resultbean.getData();
			// The simple name here resolves to the inner AddressAdapter below, which shadows the
			// top-level class of the same name, so the rows get edit, delete and default controls.
			// Each reply builds a fresh adapter over the new list and replaces the old one.
			lv.setAdapter(new AddressAdapter(getApplicationContext(),address));
			// The click listener reads the address field when clicked, so it always uses the most
			// recently loaded list.
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(AddressAdminActivity.this,UpdateAddressActivity.class);
						// The row's fields travel to the edit screen as extras under these keys.
						intent.putExtra("city_id", address.get(position).getCity_id());
						intent.putExtra("customer_address", address.get(position).getAddress());
						intent.putExtra("region_id", address.get(position).getRegion_id());
						intent.putExtra("id", address.get(position).getId());
						intent.putExtra("mobile", address.get(position).getMobile());
						intent.putExtra("customer_name", address.get(position).getRealname());
						intent.putExtra("is_default", address.get(position).getIs_default());
						System.out.println("is_default"+address.get(position).getIs_default());
						// Started for a result so that onActivityResult sees its result code; only
						// 1001 leads to a reload.
						startActivityForResult(intent, 0);				
				}
	
			});
		
		}


	}


	public class Checked implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			// Parses the reply to a default-flag update, where a code of 1 means success; the list
			// is reloaded either way so each toggle's image follows the flags the server now
			// holds.
			net.it577.wash.gson.Result result=gson.fromJson(response,
					new TypeToken<net.it577.wash.gson.Result>() {
					}.getType());
					if(result.getCode()==1){
						Toast.makeText(getApplicationContext(), "设置成功!", Toast.LENGTH_SHORT).show();
						fetchdata();
					}
					else{
						Toast.makeText(getApplicationContext(), "设置失败!", Toast.LENGTH_SHORT).show();
						fetchdata();
					}
		}
	}
	public class FetchCode implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			// Parses the reply to a delete; only a code of 1 reloads the list, and on failure the
			// rows stay as shown.
			net.it577.wash.gson.Result result=gson
					.fromJson(
							response,
							new TypeToken<net.it577.wash.gson.Result>() {
							}.getType());
			if (result.getCode() == 1) {
				Toast.makeText(getApplicationContext(), "删除成功!", Toast.LENGTH_SHORT)
						.show();
				fetchdata();
			}else{
				Toast.makeText(getApplicationContext(), "删除失败!", Toast.LENGTH_SHORT)
				.show();
			}
		}

	}

	/**
	 * Row adapter for this screen: it shows the same fields as the top-level AddressAdapter and
	 * adds edit, delete and default-toggle controls whose handlers start activities and post
	 * requests through the enclosing activity.
	 */
	public class AddressAdapter extends BaseAdapter {
		private List<Address> address;
		private Context context;
		private int i;

		public AddressAdapter(Context context,List<Address> data) {
			this.context= context;
			this.address = data;

		}

		

		public int getCount() {
			return address.size();
		}

		
		public Object getItem(int position) {
			return address.get(position);
		}

		
		public long getItemId(int position) {
			return position;
		}

		
		/**
		 * position is final because the click and toggle listeners capture it; a recycled view is
		 * filled and wired again for the position it now shows.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView==null){
                convertView= LayoutInflater.from(this.context).inflate(R.layout.customer_address, null);
			}
			TextView realname = (TextView) convertView.findViewById(R.id.realname);
			TextView mobile = (TextView) convertView.findViewById(R.id.mobile);
			TextView cityname = (TextView) convertView.findViewById(R.id.cityname);
			ImageView edit = (ImageView) convertView.findViewById(R.id.edit);
			// Sends the same extras as a row click, so the edit icon and the row open the same
			// form.
			edit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
							
							Intent intent = new Intent(AddressAdminActivity.this,UpdateAddressActivity.class);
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
			ImageView delete = (ImageView) convertView.findViewById(R.id.delete);
			delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The shared parser is replaced before posting; FetchCode reads the gson field
					// when the reply arrives.
					gson = new Gson();
					Map<String, String> param = new HashMap<String, String>();
					// The delete request names the address only by its id string.
					param.put("id", address.get(position).getId());
					HttpService service = HttpService.getInstance();
					service.post(AddressAdminActivity.this,
							"http://www.laundry-service.example/wash/index.php/customer/addressdelete",
							param, new FetchCode());
					
				}
			});
			ToggleButton default_address = (ToggleButton) convertView.findViewById(R.id.default_address);
			// Checking the toggle posts is_default 1 for this row's id and unchecking posts 0,
			// both to the address-update endpoint, and Checked then reloads the list.
			default_address.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){

						gson = new Gson();
						Map<String, String> param = new HashMap<String, String>();
						param.put("id", address.get(position).getId());
						param.put("is_default", "1");
						HttpService service = HttpService.getInstance();
						service.post(AddressAdminActivity.this,
								"http://www.laundry-service.example/wash/index.php/customer/addressupdate",
								param, new Checked());
						
					}else{
						gson = new Gson();
						Map<String, String> param = new HashMap<String, String>();
						param.put("id", address.get(position).getId());
						param.put("is_default", "0");
						HttpService service = HttpService.getInstance();
						service.post(AddressAdminActivity.this,
								"http://www.laundry-service.example/wash/index.php/customer/addressupdate",
								param, new Checked());
					}
				}
			});
			// The default flag is shown as the toggle's background image: 1 selects the on image
			// and any other value the off image, so for example is_default 0 gives
			// cart_product_select_off.
			if(address.get(position).getIs_default()==1){
				default_address.setBackgroundDrawable(getResources().getDrawable(R.drawable.cart_product_select_on));
			}else{
				default_address.setBackgroundDrawable(getResources().getDrawable(R.drawable.cart_product_select_off));
			}
			TextView regionname = (TextView) convertView.findViewById(R.id.regionname);		
			TextView customer_address = (TextView) convertView.findViewById(R.id.code);
			realname.setText(address.get(position).getRealname());
			mobile.setText(address.get(position).getMobile());
			cityname.setText(address.get(position).getCityname());
			regionname.setText(address.get(position).getRegionname());
			customer_address.setText(address.get(position).getAddress());
			
			
			return convertView;

		}
		

		
	}
	
}
