/*
 * Shows the app's news page in a WebView under a custom title bar reading "最新资讯". On creation it
 * posts a request for the app's global settings. The Fetchdata listener parses the reply as
 * ResultBean<Appdata>, then loads the news URL from it into the WebView. The back button and the
 * back key go back through web history first, and close the activity only when there is no history
 * left.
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

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import net.it577.wash.gson.ResultBean;
import net.it577.wash.util.Appdata;
import net.it577.wash.util.HttpService;

/**
 * 加载网络数据至webview中
 * */
public class NewActivity extends Activity {
    WebView web_view;
    Gson gson;
    Appdata data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title feature has to be requested before setContentView, and its layout can
        // only be set with setFeatureInt after the content view exists.
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.webview);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("最新资讯");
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

    /**
     * volley 获取数据，需要解析出app后台设置的全局数据
     */
    public void fetchdata() {
        // The Gson instance is created here and read later by Fetchdata, so this method must run
        // before any response is handled.
        gson = new Gson();
        HttpService service = HttpService.getInstance();
        service.post(getApplicationContext(),
                "http://backend.example/wash/index.php/Setting/appdata", null,
                new Fetchdata());
    }

    /**
     * Back moves one step back in the WebView history while it has one. When there is none, it
     * finishes the activity and still passes the key to the default handler.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && web_view.canGoBack()) {
            web_view.goBack();
            return true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
            }
            return super.onKeyDown(keyCode, event);
        }
    }

    public class Fetchdata implements Response.Listener<String> {

        @Override
        public void onResponse(String response) {
            ResultBean<Appdata> bean = gson.fromJson(response,
                    new TypeToken<ResultBean<Appdata>>() {
                    }.getType());
            // A reply that is unparseable as a bean, or has no data, leaves the WebView blank
            // without any message.
            if (bean == null || bean.getData() == null) {
                return;
            }
            data = bean.getData();
            web_view.loadUrl(data.getNews_url());
            web_view.getSettings().setJavaScriptEnabled(true); // 加载JS代码。
            // Giving the WebView a WebViewClient keeps links opened from the page inside this view
            // instead of handing them to a browser.
            web_view.setWebViewClient(new WebViewClient());
        }
    }
}
