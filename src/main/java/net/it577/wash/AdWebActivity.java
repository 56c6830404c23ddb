/*
 * Shows a web page inside the app under a custom title bar. onCreate sets up the window and finds
 * the views, then fetchdata reads the page title and address from the launching intent, loads the
 * page into the WebView and wires the back button to close the screen. The back key first steps
 * back through the WebView's page history and closes the activity only when none is left.
 */
package net.it577.wash;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;

import net.it577.wash.util.Ad;

public class AdWebActivity extends Activity {
	
		int id;
		String name;
		TextView text;
		String url;
		WebView web_view;
		ImageButton back;
		Gson gson;
		ArrayList<Ad> data;

	   @Override   
	              public void onCreate(Bundle savedInstanceState) {   
	        super.onCreate(savedInstanceState);
	              // The custom title must be requested before setContentView and filled in with
	              // setFeatureInt after it; Android rejects a feature request once content has
	              // been added.
	              requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);         
	        setContentView(R.layout.webview);   
	        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.paper_title);
	        TextView look = (TextView) findViewById(R.id.look);
	        look.setVisibility(View.GONE);
	        text = (TextView) findViewById(R.id.title);
	        web_view = (WebView) findViewById(R.id.web_view);
	        back = (ImageButton) findViewById(R.id.back);
	        fetchdata();
	               
	     }   
	   
	   public void fetchdata(){
		   // title and address of the page come from the intent extras
			Bundle bundle = getIntent().getExtras();
			name = bundle.getString("name");
			url = bundle.getString("url");
		   text.setText(name);     
	        web_view.loadUrl(url);   
	        web_view.getSettings().setJavaScriptEnabled(true);   
	        // A plain WebViewClient keeps followed links inside this WebView instead of handing
	        // them to an outside browser.
	        web_view.setWebViewClient(new WebViewClient());   
		   back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
	   }

	     @Override
	      public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	  if (keyCode == KeyEvent.KEYCODE_BACK && web_view.canGoBack()) {   
	    		  web_view.goBack();   
	              return true;   
	          }   
	          else{
	        	  // only back (with no page history left) closes the activity
	        	  if (keyCode == KeyEvent.KEYCODE_BACK) {
	        		  finish();
	        	  }
	        	  return super.onKeyDown(keyCode, event);
	          }       
	      }
}
