/*
 * Runs the splash screen. onCreate hides the start button, schedules the ad request 1500 ms later
 * and, if the user is logged in, asks for customer info so the push alias can be set. The ad reply
 * shows the first ad's image and text, reveals the start button and arms a 3000 ms timer that
 * opens the menu. Tapping the image opens the web screen and tapping the button opens the menu;
 * both finish this activity and cancel the timer task. The gson field is reassigned by each
 * request and read by its listener.
 */
package net.it577.wash;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import net.it577.wash.gson.ResultBean;
import net.it577.wash.gson.ResultList;
import net.it577.wash.util.Ad;
import net.it577.wash.util.Customer;
import net.it577.wash.util.HttpService;
import net.it577.wash.util.User;

public class Start_Page extends InstrumentedActivity {
	/**
	 * Counted from the ad reply, so the splash lasts at least 1500 ms plus network time plus 3000
	 * ms.
	 */
	private final int SPLASH_DISPLAY_LENGHT = 3000;
	ImageView start_page;
	TextView start_button,start_info;
	ArrayList<Ad> data;
	Gson gson;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	Timer timer;
	TimerTask task;
	Customer customer;
	int state = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.start_page);
		start_page = (ImageView) findViewById(R.id.start_page);
		start_info= (TextView)findViewById(R.id.start_info);
		start_button = (TextView) findViewById(R.id.start_button);
		start_button.setVisibility(View.GONE);
		// A Handler made in onCreate posts to the main thread, so getAD runs there.
		Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				getAD();
			}
		};
		handler.postDelayed(runnable, 1500);	
		getUsername();
	}
	
	public void getUsername() {
		if (User.getInstance(getApplicationContext()).isLogin()) {
			gson = new Gson();
			User user = User.getInstance(Start_Page.this);
			HttpService service = HttpService.getInstance();
			Map<String, String> param = new HashMap<String, String>();
			param.put("uid", user.getUid() + "");
			service.post(
					getApplicationContext(),
					"http://www.washservice.example/wash/index.php/customer/info",
					param, new FetchUsername());
		}	
	}
	
	public class FetchUsername implements Response.Listener<String> {
		@Override
		public void onResponse(String response) {
           ResultBean<Customer> resultBean = gson.fromJson(response, new TypeToken<ResultBean<Customer>>(){}.getType());
           
           customer = resultBean.getData();
           // A reply without customer data leaves the push library uninitialized and no alias set.
           if (customer == null) {
        	   return;
           }
           System.out.println(customer.getUsername());
		   init();
		}
	}

    public void init() {
    	JPushInterface.setDebugMode(false);
		// the push alias is the customer's user name
		JPushInterface.setAlias(getApplicationContext(),customer.getUsername(),new TagAliasCallback() {		
			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
				// The result code is only printed; a failed alias is not retried.
				System.out.println(">>>>>>>>>>>>>>>>>>"+code);
				
			}
		});
		JPushInterface.init(Start_Page.this);
    }

	public void getAD() {
		
		gson = new Gson();
		HttpService service = HttpService.getInstance();
		service.post(getApplicationContext(),
				"http://www.washservice.example/wash/index.php/ad/list",
				null, new FetchAD());
	}

	public class FetchAD implements Response.Listener<String> {
		@Override
		public void onResponse(String response) {
           ResultList<Ad> resultlist = gson.fromJson(response, new TypeToken<ResultList<Ad>>(){}.getType());
           data = resultlist.getData();
				
           ImageLoaderConfiguration configuration = ImageLoaderConfiguration
					.createDefault(Start_Page.this.getApplicationContext());
           // The image loader has to be initialized before displayImage below uses it.
           ImageLoader.getInstance().init(configuration);
			
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnFail(R.drawable.defualt1)
			.showImageForEmptyUri(R.drawable.defualt1)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
			// An empty ad list passes a null URI, which the options map to the default drawable
			// through showImageForEmptyUri.
			ImageLoader.getInstance()
					.displayImage(data.isEmpty() ? null : data.get(0).getImageUrl(), start_page, options);
			start_button.setVisibility(View.VISIBLE);
			start_info.setText(data.isEmpty() ? "" : data.get(0).getInfo());
			
			timer = new Timer();
			task = new TimerTask() {
				@Override
				public void run() {
					// The task runs on the timer's own thread; if a tap has already finished the
					// activity, this keeps the menu from being launched a second time.
					if (isFinishing()) {
						return;
					}
					Intent mainIntent = new Intent(Start_Page.this,
							MenuActivity.class);
					Start_Page.this.startActivity(mainIntent);
					Start_Page.this.finish();
				}
			};
			timer.schedule(task, SPLASH_DISPLAY_LENGHT);

			start_page.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
						Intent intent = new Intent(Start_Page.this, WebActivity.class);
						Start_Page.this.startActivity(intent);
						Start_Page.this.finish();
						// finish does not stop the timer, so the task is cancelled to keep it from
						// opening the menu as well.
						task.cancel();
				}
			});
			
			start_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
						Intent intent = new Intent(Start_Page.this,MenuActivity.class);
						Start_Page.this.startActivity(intent);
						Start_Page.this.finish();
						task.cancel();
				}
			});	
		}
	}
}
