/*
 * A single shared helper that puts form POST requests and multipart uploads on one lazily built
 * Volley queue. getInstance creates the object on its first call. Each request method first builds
 * mQueue from the application context with a MultiPartStack if it does not exist yet, then adds
 * its request with caching turned off.
 */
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
		// Creates the instance on the first call and returns that same one on every later call.
		return instance == null ? instance = new HttpService() : instance;

	}

	public RequestQueue mQueue;

	public void post(Context ctx, String url, final Map<String, String> param, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		if (mQueue == null) {
			// The queue lives as long as this singleton, so it is built from the application
			// context rather than from the calling activity.
			mQueue = Volley.newRequestQueue(ctx.getApplicationContext(), new MultiPartStack());
		}
		System.out.println("url:" + url);
		StringRequest request = new StringRequest(Request.Method.POST, url,
				listener, errorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return param;
			}

		};

		request.setShouldCache(false); // 共用队列: 同一地址的请求不合并, 不用缓存的回答
		mQueue.add(request);

	}

	public void addPutUploadFileRequest(Context ctx, String url, final Map<String, File> files, final Map<String, String> params,
			Response.Listener<String> responseListener, Response.ErrorListener errorListener, Object tag) {
		// A missing url or response listener drops the upload with no error callback.
		if (url == null) {
			return;
		}
		if (responseListener == null) {
			return;
		}
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(ctx.getApplicationContext(), new MultiPartStack());
		}
		MultiPartStringRequest multiPartRequest = new MultiPartStringRequest(com.android.volley.Request.Method.POST, url,
				responseListener, errorListener) {
			// The multipart request gets its files and text fields through these overrides, taken
			// from the maps passed to this call.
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

		multiPartRequest.setShouldCache(false);
		mQueue.add(multiPartRequest);

	}
}
