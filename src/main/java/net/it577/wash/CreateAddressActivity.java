/*
 * Collects a new delivery address and submits it to the backend. onCreate sets up the custom title
 * and widgets and calls init, which requests the city list. FetchCity fills the city spinner, and
 * each city selection loads that city's regions into the region spinner, whose selection sets
 * region_id. The submit button validates the text fields and posts them with uid, city_id,
 * region_id and is_default. FetchCode then finishes the activity with a result code that tells the
 * caller whether creation succeeded.
 */
package net.it577.wash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.Response.Listener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.it577.wash.gson.Result;
import net.it577.wash.gson.ResultList;
import net.it577.wash.util.CityList;
import net.it577.wash.util.HttpService;
import net.it577.wash.util.Region;
import net.it577.wash.util.User;

public class CreateAddressActivity extends Activity{
	EditText customer_name,customer_address,customer_mobile;
	Spinner customer_region,customer_city ;
	private ArrayList<CityList> cityList;
	List<Region> region ;
	Gson gson;
	ToggleButton   checked;
	/**
	 * Starts at 0 as an int field default and is set to 1 or 0 by the toggle; it is sent as text.
	 */
	int is_default;
	/**
	 * city_id and region_id are filled only by the spinner selection listeners and stay null until
	 * those have run.
	 */
	String city_id,region_id,id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, and setFeatureInt after it, for
		// the custom title layout to apply.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.edit_address);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.paper_title);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("新增地址");
		ImageButton back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CreateAddressActivity.this.finish();
			}
		});
		customer_name = (EditText)findViewById(R.id.customer_name);
		customer_address = (EditText)findViewById(R.id.customer_address);
		customer_mobile = (EditText)findViewById(R.id.customer_mobile);
		customer_region = (Spinner)findViewById(R.id.customer_region);
		customer_city = (Spinner)findViewById(R.id.customer_city);
		checked = (ToggleButton)findViewById(R.id.checked);
		checked.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					is_default=1;
				}else{
					is_default=0;
				}
				
			}
		});
		// Starts the city request; the spinners stay empty until FetchCity runs.
		init();
		
		Button select = (Button)findViewById(R.id.select);
		select.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Recreated on each tap; FetchCode reads this field to parse the reply.
				gson = new Gson();
				Map<String,String> param = new HashMap<String,String>();
				User user = User.getInstance(getApplicationContext());
				// Appending an empty string turns the uid into text for the form map.
				param.put("uid", user.getUid()+"");
				// Fields are checked in the order mobile, address, name, and only the first empty
				// one is reported. The emptiness test uses the untrimmed text, so a value of only
				// spaces passes and is sent trimmed to an empty string.
				if(customer_mobile.getText().toString().equals("")){
					Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();
				}else{
					param.put("mobile", customer_mobile.getText().toString().trim());
					if(customer_address.getText().toString().equals("")){
						Toast.makeText(getApplicationContext(), "请输入地址", Toast.LENGTH_SHORT).show();
					}else{
					param.put("address", customer_address.getText().toString().trim());
				
					if(customer_name.getText().toString().equals("")){
						Toast.makeText(getApplicationContext(), "请输入真实姓名", Toast.LENGTH_SHORT).show();
					}else{
						param.put("realname", customer_name.getText().toString().trim());  
						param.put("city_id", city_id);
					param.put("region_id", region_id);
					param.put("is_default", is_default+"");
					HttpService service = HttpService.getInstance();
					// The request is sent only after all three fields pass, with the activity
					// itself as the context given to HttpService.
					service.post(CreateAddressActivity.this,"http://www.wash-backend.example/wash/index.php/customer/addresscreate", param,new FetchCode());
				}
				}
				}
				
			}
		});
		
	}
	/**
	 * 获取城市的分类
	 */
	public void init( ){
		gson = new Gson();
		HttpService service = HttpService.getInstance();
		service.post(this, "http://www.wash-backend.example/wash/index.php/city/list", null, new FetchCity());
	}
	
	public class FetchCity implements Listener<String>{

		@SuppressWarnings("unchecked")
		@Override
		public void onResponse(String response) {
			ResultList<CityList> resultBean = gson.fromJson(response,new TypeToken<ResultList<CityList>>() {}.getType());
			cityList = resultBean.getData();
			customer_city.setAdapter(new CityAdapter());
			customer_city.setOnItemSelectedListener(new OnItemSelectedListener() {

			    @Override
			     public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
			    	// Each city selection replaces the region adapter and its listener with ones
			    	// built from that city's child regions. region_id keeps its previous value
			    	// until the region spinner reports a selection from the new list.
			    	city_id = cityList.get(position).getId();
			    	region  = cityList.get(position).getChild();
			     customer_region.setAdapter(new RegionAdapter(region));
			    //setting a new item to selection listerner.
			     customer_region.setOnItemSelectedListener(new OnItemSelectedListener() {
			    	  
			    	  @Override
			    	     public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			    	    	// region here is the activity field set just above, the same list
			    	    	// handed to RegionAdapter, so spinner positions line up with it.
			    	    	region_id = region.get(position).getId();
			    	    	System.out.println("region_id"+region_id);
			    	    	  
			    	          
			    	     }
			    	
						@Override
						public void onNothingSelected(AdapterView<?> parent) {
							
						}

			    	});
			    
			    }
			    @Override  
			    public void onNothingSelected(AdapterView<?> adapterView) {
			    }
			});
		}
	}
	/**
	 * Adapts cityList for the city spinner; getView builds a fresh TextView for every position
	 * without reusing convertView.
	 */
	public class CityAdapter extends BaseAdapter{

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
			
			TextView cityTextView = new TextView(CreateAddressActivity.this);
			// The later setTextColor(Color.BLACK) overrides this, so rows show black text at size
			// 20 on white.
			cityTextView.setTextColor(R.color.darkgray);
			cityTextView.setText(cityList.get(position).getName());
			cityTextView.setBackgroundColor(Color.WHITE);
			cityTextView.setTextColor(Color.BLACK);
			cityTextView.setTextSize(20);
			return cityTextView;
		}
		
	}
	 public class RegionAdapter extends BaseAdapter{

		 /**
		  * Holds its own reference to the list it was built with, separate from the activity's
		  * region field.
		  */
		 private  List<Region> region ;
		 public RegionAdapter(List<Region> region){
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
				TextView regionTextView = new TextView(CreateAddressActivity.this);
				regionTextView.setTextColor(R.color.darkgray);
				regionTextView.setText(region.get(position).getName());
				regionTextView.setBackgroundColor(Color.WHITE);
				regionTextView.setTextColor(Color.BLACK);
				regionTextView.setTextSize(20);
				return regionTextView;
					   }   
		           
			}
		
	/**
	 * Both outcomes finish the activity; the caller tells them apart by result code 1001 for a
	 * reply code of 1 and 1002 for anything else.
	 */
	public class FetchCode implements Listener<String>{

		@SuppressWarnings("unchecked")
		@Override
		public void onResponse(String response) {
			Result result = gson.fromJson(response,new TypeToken<Result>() {}.getType());
			System.out.println("result"+response);
			if(result.getCode()==1){
				Toast.makeText(getApplicationContext(), "增加成功!", Toast.LENGTH_SHORT).show();
				setResult(1001);
				CreateAddressActivity.this.finish();
			}else{
				Toast.makeText(getApplicationContext(), "增加失败!", Toast.LENGTH_SHORT).show();
				setResult(1002);
				CreateAddressActivity.this.finish();
				
			}
			
		}
	}
}
