/*
 * Fetches the address quality list for a video. getVideoUrl reports onPreRequest with id 6, builds
 * the request from getDownloadInfo with the video id and address type, and forwards success or
 * failure to the callback under the same id. A null callback is tolerated, and the result is then
 * dropped.
 */
package com.zalvafen.d.a.videourl;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.zalvafen.http.ApiRequest;
import com.zalvafen.http.HttpRequestBuilder;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.ResponseInfo;
import com.zalvafen.video.sxzg.beans.VideoUrlInfo;
import com.zalvafen.video.sxzg.util.AppConfig;

public class VideoUrlServiceImpl implements VideoUrlService {

	@Override
	public void getVideoUrl(String videoId, String addressType,
                            final ResponseCallback<ResponseInfo<VideoUrlInfo>> callback) {
		// id is captured by the listener below, which compiles only while it stays effectively
		// final.
		int id = 6;
		if (callback != null) {
			callback.onPreRequest(id);
		}

		ApiRequest<ResponseInfo<VideoUrlInfo>> downloadInfoRequest = new ApiRequest<ResponseInfo<VideoUrlInfo>>(
				new ApiRequest.ResponseListener<ResponseInfo<VideoUrlInfo>>() {

					@Override
					public void onSuccess(ResponseInfo<VideoUrlInfo> response) {
						if (callback != null) {
							callback.onRequestSuccess(id, response);
						}
					}

					@Override
					public void onFailure(Response error) {
						if (callback != null) {
							callback.onRequestFail(id, error);
						}
					}
				});

		Request<ResponseInfo<VideoUrlInfo>> request = downloadInfoRequest
				.createRequest(HttpRequestBuilder
						.getInstance()
						.getDownloadInfo(videoId, addressType),
                        new TypeToken<ResponseInfo<VideoUrlInfo>>() {
                        });

		// The request gets no tag, so tag-based cancellation such as VideoApiImpl.cancelRequest on
		// the shared queue cannot reach it.
		AppConfig.getInstance().getRequestQueue().add(request);
	}

}
