/*
 * Login screen that works with a phone number and a verification code. One button posts the
 * trimmed number to request a code; the other posts the number and code to log in. Both replies
 * come back through Volley listeners that first parse a Result and treat code 1 as success. On
 * login success, the same reply is parsed again as ResultBean<Customer>. The customer's id,
 * username and auth token are then written to the USER_DETAILS preferences, and the activity
 * closes.
 */
package net.it577.wash;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import net.it577.wash.gson.Result;
import net.it577.wash.gson.ResultBean;
import net.it577.wash.util.Constants;
import net.it577.wash.util.Customer;
import net.it577.wash.util.HttpService;

/*
 * 登录页面:手机号获取验证码,手机号+验证码登录
 */
public class LoginActivity extends Activity {
	EditText et_mobile, et_code;
	Button code, login;
	Gson gson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		et_code = (EditText) findViewById(R.id.et_code);
		code = (Button) findViewById(R.id.code);
		login = (Button) findViewById(R.id.login);
		gson = new Gson();

		code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 获取验证码
				String mobile = et_mobile.getText().toString().trim();
				// Empty input stops the click with a toast, so no request goes out.
				if (mobile.equals("")) {
					Toast.makeText(getApplicationContext(), "请输入手机号码",
							Toast.LENGTH_SHORT).show();
					return;
				}
				Map<String, String> param = new HashMap<String, String>();
				param.put("mobile", mobile);
				HttpService.getInstance().post(getApplicationContext(),
						Constants.GETCODE_URL, param, new FetchCode());
			}
		});

		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobile = et_mobile.getText().toString().trim();
				String mcode = et_code.getText().toString().trim();
				if (mobile.equals("")) {
					Toast.makeText(getApplicationContext(), "请输入手机号码",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (mcode.equals("")) {
					Toast.makeText(getApplicationContext(), "请输入验证码",
							Toast.LENGTH_SHORT).show();
					return;
				}
				Map<String, String> param = new HashMap<String, String>();
				param.put("mobile", mobile);
				param.put("code", mcode);
				HttpService.getInstance().post(getApplicationContext(),
						Constants.LOGIN_URL, param, new FetchLogin());
			}
		});
	}

	public class FetchCode implements Response.Listener<String> {
		@Override
		public void onResponse(String response) {
			Result result = gson.fromJson(response, new TypeToken<Result>() {
			}.getType());
			// Code 1 is success; any other code shows the server's own message.
			if (result.getCode() == 1) {
				Toast.makeText(getApplicationContext(), "验证码已发送",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), result.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	public class FetchLogin implements Response.Listener<String> {
		@Override
		public void onResponse(String response) {
			// The reply is read as a plain Result first, so a failed login is reported from code
			// and message before any Customer data is touched.
			Result result = gson.fromJson(response, new TypeToken<Result>() {
			}.getType());
			if (result.getCode() != 1) {
				Toast.makeText(getApplicationContext(), result.getMessage(),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// This is a second parse of the same text, now with the Customer type kept by
			// TypeToken, to reach the data object.
			ResultBean<Customer> bean = gson.fromJson(response,
					new TypeToken<ResultBean<Customer>>() {
					}.getType());
			Customer customer = bean.getData();
			// 保存用户信息,User从这里读取
			SharedPreferences.Editor editor = getSharedPreferences(
					Constants.USER_DETAILS, MODE_PRIVATE).edit();
			editor.putInt("id", customer.getId());
			editor.putString("username", customer.getUsername());
			editor.putString("auth_token", customer.getAuth_token());
			// commit writes synchronously before the toast and finish, so the screen resumed next
			// already sees the new values.
			editor.commit();
			Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT)
					.show();
			finish();
		}
	}
}
