/*
 * Shows an advertisement page in a WebView. onCreate binds the title, the web view and the back
 * button, then fetchdata requests the ad list, and FetchAD shows the first ad's name and loads its
 * web address. The user returns to MenuActivity through the title back button, which is wired only
 * once the ad reply arrives, or through the hardware back key once the page history runs out.
 */
package net.it577.wash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import net.it577.wash.gson.ResultList;
import net.it577.wash.util.Ad;
import net.it577.wash.util.HttpService;

public class WebActivity extends Activity {
	WebView web_view; // 网页视图
	ImageButton back; // 返回按钮
	TextView text; // 标题，显示广告名称
	ArrayList<Ad> data; // 视图数据
	Gson gson;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.webview);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.paper_title);
		// 获取WebView控件
		text = (TextView) findViewById(R.id.title);
		web_view = (WebView) findViewById(R.id.web_view);
		// 获取返回按钮
		back = (ImageButton) findViewById(R.id.back);

		fetchdata();
		

	}

	public void fetchdata() {
		// The Gson instance is created before posting because FetchAD parses the reply with it.
		gson = new Gson();
		HttpService service = HttpService.getInstance();
		service.post(getApplicationContext(),
				"http://www.wash-api.example/wash/index.php/ad/list", null,
				new FetchAD());

	}
	
	
	/** 让webview响应back点击事件 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the page history. Only when no history remains does it open
		// MenuActivity and finish, and even then it still passes the key to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && web_view.canGoBack()) { // 表示按返回键
			web_view.goBack(); // 后退
			return true; // 已处理
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			 Intent intent = new Intent(WebActivity.this,MenuActivity.class);
			 startActivity(intent);
			 this.finish();	
		}
		return super.onKeyDown(keyCode, event);
	}

	public class FetchAD implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			ResultList<Ad> resultlist = gson.fromJson(response,
					new TypeToken<ResultList<Ad>>() {
					}.getType());
			data = resultlist.getData();
			// Only the first ad is used; an empty or missing list leaves the title and the page
			// blank.
			if (data != null && !data.isEmpty()) {
				text.setText(data.get(0).getName());
				web_view.loadUrl(data.get(0).getWeb_url());
			}

			// 启用JavaScript，并在当前WebView中打开链接
			web_view.getSettings().setJavaScriptEnabled(true);
			// Applied after loadUrl within the same callback; the WebViewClient keeps followed
			// links inside this view instead of an outside browser.
			web_view.setWebViewClient(new WebViewClient());
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(WebActivity.this,MenuActivity.class);
					 startActivity(intent);
					 WebActivity.this.finish();
				}
			});

		}

	}
}
