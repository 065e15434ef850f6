package com.zalvafen.http;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zalvafen.video.sxzg.api.ServerAddress;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Builds Volley requests whose answer is parsed into T with Gson. A gateway answer whose code is
 * not 0, or a failed call, reaches the listener's onFailure with the code and message.
 */
public class ApiRequest<T> {

	private static final String TAG = "ApiRequest";

	/** Hears how a request ended. */
	public interface ResponseListener<T> {

		void onSuccess(T response);

		void onFailure(Response response);
	}

	/** Hears the answer's body as it came. */
	public interface ResponseListener2 extends ResponseListener<String> {
	}

	private final ResponseListener<T> listener;

	public ApiRequest(ResponseListener<T> listener) {
		this.listener = listener;
	}

	/** A GET of url. */
	public Request<T> createRequest(String url, TypeToken<T> type) {
		return new GsonRequest(Request.Method.GET, url, null, null, type);
	}

	/** A POST of the form params to url, with the given headers if any. */
	public Request<T> createRequest(String url, Map<String, String> params, Map<String, String> headers, TypeToken<T> type) {
		return new GsonRequest(Request.Method.POST, url, params, headers, type);
	}

	/** A POST of the form params to url. */
	public Request<T> createRequest(String url, Map<String, String> params, TypeToken<T> type) {
		return createRequest(url, params, null, type);
	}

	/** The envelope of a failed answer. */
	static class EnvelopeError extends VolleyError {

		private static final long serialVersionUID = 1L;

		final Response envelope;

		EnvelopeError(Response envelope) {
			super(envelope.getMsg());
			this.envelope = envelope;
		}
	}

	/**
	 * Codes that are answers, not failures: the success listeners read them (110 already registered,
	 * 136 not entitled, 709997 payment needed).
	 */
	static final int[] ANSWER_CODES = {110, 136, 709997};

	/**
	 * Reads the envelope of a body: null when its code is 0, missing or an answer code, else the code
	 * and message.
	 */
	static Response failureOf(String body) {
		String text = body == null ? "" : body.trim();
		if (!text.startsWith("{")) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(text);
			int code = json.optInt("code", 0);
			if (code == 0) {
				return null;
			}
			for (int answer : ANSWER_CODES) {
				if (code == answer) {
					return null;
				}
			}
			Response response = new Response();
			response.setCode(code);
			response.setMsg(json.optString("msg"));
			return response;
		} catch (JSONException e) {
			return null;
		}
	}

	private class GsonRequest extends Request<T> {

		private final Map<String, String> params;
		private final Map<String, String> headers;
		private final TypeToken<T> type;

		GsonRequest(int method, String url, Map<String, String> params, Map<String, String> headers, TypeToken<T> type) {
			super(method, ServerAddress.resolve(url), null);
			this.params = params;
			this.headers = headers;
			this.type = type;
			Logger.debug(TAG, "request %s", getUrl());
		}

		@Override
		protected Map<String, String> getParams() throws AuthFailureError {
			return params;
		}

		@Override
		public Map<String, String> getHeaders() throws AuthFailureError {
			return headers != null ? headers : super.getHeaders();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected com.android.volley.Response<T> parseNetworkResponse(NetworkResponse response) {
			String body;
			try {
				body = new String(response.data, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				return com.android.volley.Response.error(new VolleyError(e));
			}
			Logger.debug(TAG, "answer %s", body);
			Response failure = failureOf(body);
			if (failure != null) {
				return com.android.volley.Response.error(new EnvelopeError(failure));
			}
			try {
				T result = type == null || type.getRawType() == String.class ? (T) body
						: (T) new Gson().fromJson(body, type.getType());
				return com.android.volley.Response.success(result, null);
			} catch (JsonSyntaxException e) {
				return com.android.volley.Response.error(new VolleyError(e));
			}
		}

		@Override
		protected void deliverResponse(T response) {
			listener.onSuccess(response);
		}

		@Override
		public void deliverError(VolleyError error) {
			Response response;
			if (error instanceof EnvelopeError) {
				response = ((EnvelopeError) error).envelope;
			} else {
				response = new Response();
				response.setCode(error.networkResponse != null ? error.networkResponse.statusCode : ApiException.NETWORK_ERROR);
				response.setMsg(error.getMessage());
			}
			listener.onFailure(response);
		}
	}
}
