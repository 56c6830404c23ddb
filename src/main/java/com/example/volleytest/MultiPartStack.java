/*
 * Sends each request that implements MultiPartRequest as a POST with a multipart/form-data body
 * that it builds by hand over HttpURLConnection. It hands every other request to HurlStack
 * unchanged. The body holds one part per string field, then one part per file with the file's
 * bytes streamed in, then the closing boundary. The reply is wrapped in an Apache
 * BasicHttpResponse, so Volley reads it the same way as HurlStack's own result.
 */
package com.example.volleytest;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

/**
 * A HurlStack that sends a MultiPartRequest as multipart/form-data (its string fields, then its
 * files); any other request goes out as HurlStack sends it.
 */
public class MultiPartStack extends HurlStack {

	/**
	 * Multipart framing requires CRLF line ends, both between header lines and after each part.
	 */
	private static final String LINE_END = "\r\n";

	@Override
	public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
			throws IOException, AuthFailureError {
		if (!(request instanceof MultiPartRequest)) {
			return super.performRequest(request, additionalHeaders);
		}
		MultiPartRequest multiPart = (MultiPartRequest) request;
		// The boundary is made unique per call from the current time in milliseconds. The server
		// splits the body on it, so it must not appear inside a field value or a file.
		String boundary = "----WashFormBoundary" + System.currentTimeMillis();

		HttpURLConnection connection = createConnection(new URL(request.getUrl()));
		connection.setConnectTimeout(request.getTimeoutMs());
		connection.setReadTimeout(request.getTimeoutMs());
		connection.setUseCaches(false);
		connection.setDoInput(true);
		connection.setDoOutput(true);
		// The request's own method is not used: every multipart request goes out as POST with
		// output enabled.
		connection.setRequestMethod("POST");
		HashMap<String, String> headers = new HashMap<String, String>();
		// The request's headers go in first, so an additional header with the same name replaces
		// the request's own value.
		headers.putAll(request.getHeaders());
		headers.putAll(additionalHeaders);
		for (String name : headers.keySet()) {
			connection.addRequestProperty(name, headers.get(name));
		}
		// This is set after the loop, so the multipart type and its boundary replace any
		// Content-Type the headers above added.
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

		DataOutputStream out = new DataOutputStream(connection.getOutputStream());
		Map<String, String> strings = multiPart.getStringUploads();
		if (strings != null) {
			for (Map.Entry<String, String> entry : strings.entrySet()) {
				// Each string part is the boundary line, a Content-Disposition line, a blank line,
				// then the value. For example, key mobile with value 123 writes --B CRLF, then
				// Content-Disposition: form-data; name="mobile" CRLF CRLF, then 123 CRLF.
				out.write(("--" + boundary + LINE_END
						+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END + LINE_END
						+ entry.getValue() + LINE_END).getBytes("UTF-8"));
			}
		}
		Map<String, File> files = multiPart.getFileUploads();
		if (files != null) {
			for (Map.Entry<String, File> entry : files.entrySet()) {
				File file = entry.getValue();
				out.write(("--" + boundary + LINE_END
						+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
						+ file.getName() + "\"" + LINE_END
						+ "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
				// The file is copied in 4096-byte chunks, so a large file is never held in memory
				// whole. The CRLF written after the loop ends the part.
				InputStream in = new FileInputStream(file);
				byte[] buffer = new byte[4096];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
				in.close();
				out.write(LINE_END.getBytes("UTF-8"));
			}
		}
		// The closing delimiter is the boundary followed by two dashes; it tells the server the
		// body has ended.
		out.write(("--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
		out.close();

		// getResponseCode sends the request and waits for the reply; -1 means the reply was not
		// valid HTTP.
		int responseCode = connection.getResponseCode();
		if (responseCode == -1) {
			throw new IOException("Could not retrieve response code from HttpUrlConnection.");
		}
		BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(
				new ProtocolVersion("HTTP", 1, 1), responseCode, connection.getResponseMessage()));
		BasicHttpEntity entity = new BasicHttpEntity();
		InputStream body;
		try {
			// getInputStream throws on error statuses such as 404. The error stream is used
			// instead, so Volley can still read the body of a failed call.
			body = connection.getInputStream();
		} catch (IOException e) {
			body = connection.getErrorStream();
		}
		entity.setContent(body);
		entity.setContentLength(connection.getContentLength());
		entity.setContentEncoding(connection.getContentEncoding());
		entity.setContentType(connection.getContentType());
		response.setEntity(entity);
		for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
			// The status line is listed under a null key and is skipped. For a repeated header,
			// only its first value is kept.
			if (header.getKey() != null) {
				response.addHeader(new BasicHeader(header.getKey(), header.getValue().get(0)));
			}
		}
		return response;
	}

}
