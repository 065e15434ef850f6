package com.zalvafen.d.recommend;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.zalvafen.http.ApiRequest;
import com.zalvafen.http.HttpRequestBuilder;
import com.zalvafen.http.RequestCallback;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.util.AppConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the static page JSON of a path (with the recommendation id, if any) through the OMS path
 * request.
 */
public class RecommendServiceImpl implements RecommendService {

	@Override
	public void requestRecommend(String path, String recommendId, ApiRequest.ResponseListener2 listener) {
		send(path, recommendId, REQUEST_RECOMMEND, listener);
	}

	@Override
	public void requestModule(final String path, String recommendId, final RequestCallback<String> callback) {
		send(path, recommendId, REQUEST_MODULE, new ApiRequest.ResponseListener2() {
			@Override
			public void onSuccess(String response) {
				callback.onRequestSuccess(REQUEST_MODULE, response);
			}

			@Override
			public void onFailure(Response response) {
				callback.onRequestFail(REQUEST_MODULE, response);
			}
		});
	}

	private void send(String path, String recommendId, int requestCode, ApiRequest.ResponseListener<String> listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("path", path);
		if (recommendId != null) {
			params.put("recommendid", recommendId);
		}
		Request<String> request = new ApiRequest<String>(listener).createRequest(
				HttpRequestBuilder.getInstance().getOmsPath(params), new TypeToken<String>() {
				});
		request.setTag(requestCode);
		AppConfig.getInstance().getRequestQueue().add(request);
	}

	@Override
	public void cancel(int requestCode) {
		cancelRequest(requestCode);
	}

	@Override
	public void cancelRequest(int requestCode) {
		AppConfig.getInstance().getRequestQueue().cancelAll(requestCode);
	}
}
