package com.zalvafen.video.sxzg.api;

import android.content.Context;

import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.Logger;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * The synchronous sender of the gateway calls: sends the parameters and returns the answer's
 * body. Every address goes through {@link ServerAddress}. Call it off the main thread.
 */
public class HttpSender {

	private static final String TAG = "HttpSender";

	/** The gateway that takes the ac/f calls. */
	public static final String DEFAULT_URL = "https://backend.video-service.example/v2/Internet";

	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 20000;

	private static HttpSender instance;

	private HttpSender() {
	}

	public static synchronized HttpSender getInstance(Context context) {
		if (instance == null) {
			instance = new HttpSender();
		}
		return instance;
	}

	/** Posts the parameters to the gateway. */
	public String request(List<NameValuePair> params) throws ApiException {
		return request(DEFAULT_URL, params);
	}

	public String request(String url, List<NameValuePair> params) throws ApiException {
		return request(url, params, CONNECT_TIMEOUT, READ_TIMEOUT);
	}

	/** Posts the parameters as a form to url; a trailing '?' of url is dropped. */
	public String request(String url, List<NameValuePair> params, int connectTimeout, int readTimeout) throws ApiException {
		if (url.endsWith("?")) {
			url = url.substring(0, url.length() - 1);
		}
		return send("POST", url, encode(params), null, connectTimeout, readTimeout);
	}

	/** Gets a url whose query is already built. */
	public String request(String fullUrl) throws ApiException {
		return send("GET", fullUrl, null, null, CONNECT_TIMEOUT, READ_TIMEOUT);
	}

	/** Posts the parameters as a form to url, with the given request headers if any. */
	public String submit(String url, List<NameValuePair> params, Map<String, String> headers) throws ApiException {
		return send("POST", url, encode(params), headers, CONNECT_TIMEOUT, READ_TIMEOUT);
	}

	/** Gets url with the parameters appended as its query; url ends with '?'. */
	public String get(String url, List<NameValuePair> params) throws ApiException {
		return send("GET", url + encode(params), null, null, CONNECT_TIMEOUT, READ_TIMEOUT);
	}

	static String encode(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			try {
				for (NameValuePair pair : params) {
					if (sb.length() > 0) {
						sb.append('&');
					}
					sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
					if (pair.getValue() != null) {
						sb.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
					}
				}
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return sb.toString();
	}

	private String send(String method, String url, String form, Map<String, String> headers, int connectTimeout,
			int readTimeout) throws ApiException {
		String target = ServerAddress.resolve(url);
		Logger.debug(TAG, "%s %s %s", method, target, form);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(target).openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					conn.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			if (form != null) {
				byte[] body = form.getBytes("UTF-8");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new ApiException("HTTP " + status, status);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			while ((n = in.read(chunk)) != -1) {
				buf.write(chunk, 0, n);
			}
			in.close();
			String result = buf.toString("UTF-8");
			Logger.debug(TAG, "answer %s", result);
			return result;
		} catch (IOException e) {
			throw new ApiException(e.getMessage(), ApiException.NETWORK_ERROR);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
