package com.zalvafen.d.recommend;

import com.zalvafen.http.ApiRequest;
import com.zalvafen.http.BaseApi;
import com.zalvafen.http.RequestCallback;

/**
 * The home feed's pages: a page lists its modules' paths, and each module is loaded by its path.
 * Both answer the page's JSON as it came.
 */
public interface RecommendService extends BaseApi {

	/** Request code of {@link #requestRecommend}. */
	int REQUEST_RECOMMEND = 11;
	/** Request code of {@link #requestModule}. */
	int REQUEST_MODULE = 12;

	void requestRecommend(String path, String recommendId, ApiRequest.ResponseListener2 listener);

	void requestModule(String path, String recommendId, RequestCallback<String> callback);

	void cancel(int requestCode);
}
