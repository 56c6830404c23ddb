/*
 * Lists papers from the server and lets the user claim a random one. onCreate posts to
 * Constants.PAPER_URL with no parameters, and FetchPaper binds the parsed list to the ListView
 * through PaperListViewAdapter. The get button posts the user id and type 3 to the random-paper
 * endpoint. FetchCode then reports the outcome in a toast.
 */
package net.it577.wash;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import net.it577.wash.gson.ResultBean;
import net.it577.wash.gson.ResultList;
import net.it577.wash.util.Constants;
import net.it577.wash.util.Paper;
import net.it577.wash.util.User;

import org.json.JSONException;
import org.json.JSONObject;

public class PaperListActivity extends Activity {
	private ListView paper_listview;
	Gson gson;
	RequestQueue mQueue;
	private Paper data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be requested before setContentView, and setFeatureInt called after it; requesting a
		// window feature after the content is set throws.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.getpaper);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		ImageButton back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button getpaper = (Button) findViewById(R.id.get);
		getpaper.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Recreated here before posting so FetchCode has a parser; it replaces the
				// instance set in onCreate.
				gson = new Gson();
				HttpService service = HttpService.getInstance();
				Map<String, String> param = new HashMap<String, String>();
				User user = User.getInstance(PaperListActivity.this);
				param.put("uid", user.getUid()+"");
				param.put("type", "3");
				service.post(getApplicationContext(),
						"http://www.wash-service.example/wash/index.php/papers/getrandompaper", param, new FetchCode(),
						null);
			}
		});
		paper_listview = (ListView) findViewById(R.id.paper);
		// Assigned before the list request so FetchPaper can parse the reply.
		gson = new Gson();
		HttpService.getInstance().post(getApplicationContext(), Constants.PAPER_URL, null, new FetchPaper(), null);
	}

	public class FetchPaper implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			ResultList<Paper> result = gson.fromJson(response, new TypeToken<ResultList<Paper>>() {
			}.getType());
			paper_listview.setAdapter(new PaperListViewAdapter(getApplicationContext(), result.getData()));
		}
	}

	public class FetchCode implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			try {
				JSONObject jobj = new JSONObject(response);
				// Code 1 means a paper was granted, and its money is shown, e.g. money 5 gives a
				// toast saying 5 yuan. Any other code is reported as already claimed today. A
				// reply without a readable code ends in the catch and shows no toast.
				if (jobj.getInt("code") == 1) {
					ResultBean<Paper> bean = gson.fromJson(response,
							new TypeToken<ResultBean<Paper>>() {
							}.getType());
					data = bean.getData();
					Toast.makeText(getApplicationContext(),
							"恭喜您获得" + data.getMoney() + "元红包!", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "您今天已经领过红包了!", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
}
