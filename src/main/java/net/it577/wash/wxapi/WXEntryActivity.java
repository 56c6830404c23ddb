/*
 * Receives WeChat SDK callbacks and, when a response reports success, asks the server for a random
 * red-packet paper for the current user. onCreate builds the API object and hands it the launching
 * intent, which the SDK dispatches back to onReq or onResp. On success, onResp sets up the shared
 * Gson and posts a request whose reply is handled by FetchCode. FetchCode parses the reply, shows
 * a toast and closes the activity.
 */
package net.it577.wash.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import net.it577.wash.HttpService;
import net.it577.wash.gson.ResultBean;
import net.it577.wash.util.Paper;
import net.it577.wash.util.User;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI api;
	/**
	 * Created only in the ERR_OK branch of onResp, just before the request is sent, and read later
	 * by FetchCode, so that order must be kept.
	 */
	Gson gson;
	private Paper data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);

		Intent intent = getIntent();
		// Dispatches the incoming SDK intent to onReq or onResp on this handler.
		api.handleIntent(intent, this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK: 
			gson=new Gson();
			HttpService httpService=HttpService.getInstance();
			Map<String, String> params=new HashMap<String, String>();
			User mUser=User.getInstance(this);
			// Concatenating with "" turns the uid into the string the parameter map requires.
			params.put("uid", mUser.getUid()+"");
			params.put("type", "2");
			httpService.post(getApplicationContext(), "http://api.example/wash/index.php/papers/getrandompaper", params, new FetchCode(), null);
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL: 
			finish();
			break;
		case BaseResp.ErrCode.ERR_SENT_FAILED: 
		case BaseResp.ErrCode.ERR_AUTH_DENIED: 
		case BaseResp.ErrCode.ERR_UNSUPPORT: 
			finish();
			break;
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		finish();
	}
	public class FetchCode implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			try {
				JSONObject json=new JSONObject(response);
				// A code of 1 means the body carries a Paper to show; any other code gets the
				// already-claimed toast.
				if(json.getInt("code")==1){
					ResultBean<Paper> bean=gson.fromJson(response, new TypeToken<ResultBean<Paper>>(){}.getType());
					data=bean.getData();
					Toast.makeText(getApplicationContext(), "恭喜您获得"+data.getMoney()+"元红包!", Toast.LENGTH_SHORT).show();
					finish();
				}else{
					Toast.makeText(getApplicationContext(), "您今天已经领过红包了!", Toast.LENGTH_SHORT).show();
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				finish();
			}
		}
	} 
}
