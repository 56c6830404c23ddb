/*
 * Volley request that collects named string fields and files in two maps for MultiPartStack to
 * write into the body. It decodes the reply as text and passes it to a listener on delivery.
 */
package com.example.volleytest;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * A request whose string fields and files MultiPartStack sends as multipart/form-data; the answer
 * comes back as a String.
 */
public class MultiPartStringRequest extends Request<String> implements MultiPartRequest {

	private final Listener<String> mListener;

	/**
	 * Keyed by form field name, so adding the same name again replaces the earlier file.
	 */
	private Map<String, File> fileUploads = new HashMap<String, File>();

	private Map<String, String> stringUploads = new HashMap<String, String>();

	public MultiPartStringRequest(int method, String url, Listener<String> listener,
			ErrorListener errorListener) {
		super(method, url, errorListener);
		mListener = listener;
	}

	@Override
	public void addFileUpload(String param, File file) {
		fileUploads.put(param, file);
	}

	@Override
	public void addStringUpload(String param, String content) {
		stringUploads.put(param, content);
	}

	@Override
	public Map<String, File> getFileUploads() {
		// The live map is returned, so the stack sees every entry added before the request ran.
		return fileUploads;
	}

	@Override
	public Map<String, String> getStringUploads() {
		return stringUploads;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// The charset comes from the Content-Type header. If Java does not know that charset,
			// the bytes are decoded with the platform default instead.
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		// A null listener is allowed; the response is then dropped.
		if (mListener != null) {
			mListener.onResponse(response);
		}
	}

}
