/*
 * Sends POST requests through one shared Volley queue held by a lazily created singleton.
 * Whichever method runs first builds the queue with the application context and MultiPartStack,
 * and later calls reuse it. post sends form fields and only logs failures, while
 * addPutUploadFileRequest sends files and fields as a multipart request and passes errors to the
 * caller's listener.
 */
package net.it577.wash.util;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.volleytest.MultiPartStack;
import com.example.volleytest.MultiPartStringRequest;

import java.io.File;
import java.util.Map;

public class HttpService {

	private static HttpService instance;

	public RequestQueue mQueue;

	private HttpService() {

	}

	public static HttpService getInstance() {
		// Creates the instance on the first call; every later call returns that same object.
		return (instance == null) ? instance = new HttpService() : instance;
	}
	
	public void post(Context context, String url ,final Map<String, String> param , 
			Response.Listener<String> listener){
    	if (mQueue == null) {
    		// The application context keeps the long-lived queue from holding on to the caller's
    		// Activity.
    		mQueue = Volley.newRequestQueue(context.getApplicationContext(), new MultiPartStack());
    	}
    	StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
    			listener, new Response.ErrorListener() {  
            @Override  
            public void onErrorResponse(VolleyError error) {  
            	// Failures only reach the log and the caller's listener is not called, so callers
            	// get no signal that a request failed.
            	Log.w("http error", error.toString());
            }  
        }) {  
        	@Override 
        	protected Map<String, String> getParams() {
        		return param;
        	}
      
        };  
        stringRequest.setShouldCache(false); // 共用队列: 同一地址的请求不合并, 不用缓存的回答
        mQueue.add(stringRequest);  
    }
	
	public void addPutUploadFileRequest(Context context, String url,
			final Map<String, File> files, final Map<String, String> params,
			Response.Listener<String> responseListener,
			Response.ErrorListener errorListener, Object cookie) {
		// A missing url or response listener drops the request silently, with no error callback.
		if (null == url || null == responseListener) {
			return;
		}
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(context.getApplicationContext(), new MultiPartStack());
		}
		MultiPartStringRequest multipartRequest = new MultiPartStringRequest(
				Request.Method.POST, url, responseListener, errorListener) {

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
		// Caching is switched off for uploads as well, as in post.
		multipartRequest.setShouldCache(false);
		mQueue.add(multipartRequest);
	}
}
