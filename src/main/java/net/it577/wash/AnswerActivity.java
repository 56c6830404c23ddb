/*
 * Shows the app's question-and-answer page. onCreate sets the custom title and back button, then
 * fetchdata posts to the appdata endpoint without parameters. When the reply arrives, Fetchdata
 * parses it with the Gson created in fetchdata and loads the questions_url it carries into the
 * WebView.
 */
package net.it577.wash;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import net.it577.wash.gson.ResultBean;
import net.it577.wash.util.Appdata;
import net.it577.wash.util.HttpService;

public class AnswerActivity extends Activity {

	
		WebView web_view;
		Appdata data;
		Gson gson;

	   @Override
	   protected void onCreate(Bundle savedInstanceState) {   
	        super.onCreate(savedInstanceState);   
	              requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);         
	        setContentView(R.layout.webview);   
	        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
	        TextView title = (TextView) findViewById(R.id.title);
	        title.setText("一问一答");
	        ImageButton back = (ImageButton) findViewById(R.id.back);
	        back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();	
				}
			});
	        web_view = (WebView) findViewById(R.id.web_view);
	        fetchdata();
	               
	     }   
	   
	   public void fetchdata(){
		   // Gson is created before the request is posted so that it exists when Fetchdata parses
		   // the reply.
		   gson = new Gson();
		   	HttpService service = HttpService.getInstance();
			// The reply is handed to Fetchdata; the application context is passed rather than the
			// activity.
			service.post(getApplicationContext(),	"http://www.laundry-service.example/wash/index.php/Setting/appdata", null, new Fetchdata());
	   }
	   
	   /**
	    * Loads the questions_url from the parsed app data; a response without data loads nothing.
	    */
	   public class Fetchdata implements Response.Listener<String>{

		@Override
		public void onResponse(String response) {
			// The TypeToken keeps Appdata as the data type, so getData returns an Appdata rather
			// than a generic map.
			ResultBean<Appdata> result=gson.fromJson(response, new TypeToken<ResultBean<Appdata>>(){}.getType());
			if (result == null || result.getData() == null) {
				return;
			}
			data=result.getData();
			web_view.loadUrl(data.getQuestions_url());   
	        web_view.getSettings().setJavaScriptEnabled(true);   
	        // A plain WebViewClient keeps followed links inside this WebView instead of opening an
	        // outside browser.
	        web_view.setWebViewClient(new WebViewClient());  
			
		}
		   
	   }
}
