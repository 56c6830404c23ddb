package net.it577.wash;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.volleytest.MultiPartStack;
import com.example.volleytest.MultiPartStringRequest;

import java.io.File;
import java.util.Map;

public class HttpService {
	private static HttpService instance;

	private HttpService() {

	}

	public static HttpService getInstance() {
		return instance == null ? new HttpService() : instance;

	}

	public RequestQueue mQueue;

	public void post(Context ctx, String url, final Map<String, String> param, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		mQueue = Volley.newRequestQueue(ctx);
		System.out.println("url:" + url);
		StringRequest request = new StringRequest(Request.Method.POST, url,
				listener, errorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return param;
			}

		};

		mQueue.add(request);

	}

	public void addPutUploadFileRequest(Context ctx, String url, final Map<String, File> files, final Map<String, String> params,
			Response.Listener<String> responseListener, Response.ErrorListener errorListener, Object tag) {
		if (url == null) {
			return;
		}
		if (responseListener == null) {
			return;
		}
		mQueue = Volley.newRequestQueue(ctx,
				new MultiPartStack());
		MultiPartStringRequest multiPartRequest = new MultiPartStringRequest(com.android.volley.Request.Method.POST, url,
				responseListener, errorListener) {
			@Override
			public Map<String, File> getFileUploads() {
				return files;
			}

			@Override
			public Map<String, String> getStringUploads() {

				return params;
			}

		};
		Log.i("test", " volley put : uploadFile " + url);

		mQueue.add(multiPartRequest);

	}
}
