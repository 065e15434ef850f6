/*
 * Implements FavoriteApi on top of Volley. Each call sends onPreRequest to its callback with a
 * fixed integer tag and builds a URL through the HttpRequestBuilder singleton. It wraps that URL
 * in an ApiRequest whose listener passes on success or failure under the same tag, then adds the
 * request to the queue shared through AppConfig. The Volley tag set on each request equals the
 * callback tag, and cancelRequest depends on this to find it by number. A null callback is
 * allowed, and the request is still sent.
 */
package com.zalvafen.http.favorite;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.zalvafen.http.ApiRequest;
import com.zalvafen.http.HttpRequestBuilder;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.video.sxzg.beans.BaseEntity;
import com.zalvafen.video.sxzg.beans.FavoriteEntity;
import com.zalvafen.video.sxzg.beans.LiveScheduleInfo;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.ViewStateHelper;

import java.util.ArrayList;

public class FavoriteApiImpl implements FavoriteApi {

	/**
	 * Tag 37. Passes "3", "1", "10" and a six-name field array to buildFavoriteListUrl.
	 * getSubscribedList makes the same call with "1" as the first argument and tag 38.
	 */
	@Override
	public void getFavoriteList(final ResponseCallback<BaseEntity<FavoriteEntity.FavoriteInfo>> callback) {
		// This runs before the request object exists, so onPreRequest fires even when URL building
		// later throws and nothing is queued.
		if (callback != null) {
			callback.onPreRequest(37);
		}
		// The anonymous listener captures callback, which is why the parameter is final. Both
		// outcomes report tag 37, so a callback shared across several calls can tell the calls
		// apart.
		ApiRequest<BaseEntity<FavoriteEntity.FavoriteInfo>> request = new ApiRequest<BaseEntity<FavoriteEntity.FavoriteInfo>>(
				new ApiRequest.ResponseListener<BaseEntity<FavoriteEntity.FavoriteInfo>>() {

					@Override
					public void onSuccess(
							BaseEntity<FavoriteEntity.FavoriteInfo> response) {
						if (callback != null) {
							callback.onRequestSuccess(37, response);
						}
					}

					@Override
					public void onFailure( Response response) {
						if (callback != null) {
							callback.onRequestFail(37, response);
						}
						
					}
				});
		// An ApiException here is only printed. No request is queued, and after its onPreRequest
		// the callback gets neither onRequestSuccess nor onRequestFail.
		try {
			String url = HttpRequestBuilder.getInstance().buildFavoriteListUrl(ViewStateHelper.getInstance().getContext(),
					"3", "1", "10", new String[]{"description", "himgM7", "length","contentType","categoryId","productId"});
			// The anonymous TypeToken keeps the full generic type, BaseEntity of FavoriteInfo, so
			// the body can be parsed into it despite type erasure.
			Request<BaseEntity<FavoriteEntity.FavoriteInfo>> stringRequest = request.createRequest(url,
					new TypeToken<BaseEntity<FavoriteEntity.FavoriteInfo>>(){});
			// This must stay equal to the callback tag, because cancelRequest(37) finds this
			// request by it.
			stringRequest.setTag(37);
			AppConfig.getInstance().getRequestQueue().add(stringRequest);
		} catch (ApiException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tag 16. The four content fields go straight to buildAddFavoriteUrl. Unlike the list and
	 * remove calls, no context from ViewStateHelper is passed.
	 */
	@Override
	public void addFavorite(String type, String contentId, String contentName, String contentPath,
			final ResponseCallback<Response> callback) {
		if (callback != null) {
			callback.onPreRequest(16);
		}
		ApiRequest<Response> request = new ApiRequest<Response>(
				new ApiRequest.ResponseListener<Response>() {

					@Override
					public void onSuccess( Response response) {
						if (callback != null) {
							callback.onRequestSuccess(16, response);
						}
					}

					@Override
					public void onFailure( Response response) {
						if (callback != null) {
							callback.onRequestFail(16, response);
						}
					}
				});
		try {
			String url = HttpRequestBuilder.getInstance().buildAddFavoriteUrl(type, contentId, contentName, contentPath);
			Request<Response> stringRequest = request.createRequest(url,
					new TypeToken<Response>(){});
			stringRequest.setTag(16);
			AppConfig.getInstance().getRequestQueue().add(stringRequest);
		} catch (ApiException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tag 40. favoriteIds is passed unchanged to buildRemoveFavoriteUrl, together with the current
	 * context from ViewStateHelper, and the reply is a plain Response.
	 */
	@Override
	public void removeFavorite(String favoriteIds, final ResponseCallback<Response> callback) {
		if (callback != null) {
			callback.onPreRequest(40);
		}
		ApiRequest<Response> request = new ApiRequest<Response>(
				new ApiRequest.ResponseListener<Response>() {

					@Override
					public void onSuccess( Response response) {
						if (callback != null) {
							callback.onRequestSuccess(40, response);
						}
					}

					@Override
					public void onFailure( Response response) {
						if (callback != null) {
							callback.onRequestFail(40, response);
						}
					}
				});
		try {
			String url = HttpRequestBuilder.getInstance().buildRemoveFavoriteUrl(ViewStateHelper.getInstance().getContext(),
					favoriteIds, "");
			Request<Response> stringRequest = request.createRequest(url,
					new TypeToken<Response>(){});
			stringRequest.setTag(40);
			AppConfig.getInstance().getRequestQueue().add(stringRequest);
		} catch (ApiException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cancels every request on the shared AppConfig queue that carries this tag number, including
	 * requests queued by other API classes that use the same number. Volley then delivers no
	 * response for them, so their callbacks see neither success nor failure.
	 */
	@Override
	public void cancelRequest(int tag) {
		AppConfig.getInstance().getRequestQueue().cancelAll(tag);
	}

	/**
	 * Tag 38. Uses the same URL builder, page arguments and field list as getFavoriteList, but
	 * with "1" as the first argument. The reply is parsed into the same BaseEntity of FavoriteInfo
	 * type.
	 */
	@Override
	public void getSubscribedList(final ResponseCallback<BaseEntity<FavoriteEntity.FavoriteInfo>> callback) {
		if (callback != null) {
			callback.onPreRequest(38);
		}
		ApiRequest<BaseEntity<FavoriteEntity.FavoriteInfo>> request = new ApiRequest<BaseEntity<FavoriteEntity.FavoriteInfo>>(
				new ApiRequest.ResponseListener<BaseEntity<FavoriteEntity.FavoriteInfo>>() {

					@Override
					public void onSuccess(
							BaseEntity<FavoriteEntity.FavoriteInfo> response) {
						if (callback != null) {
							callback.onRequestSuccess(38, response);
						}
					}

					@Override
					public void onFailure( Response response) {
						if (callback != null) {
							callback.onRequestFail(38, response);
						}
						
					}
				});
		try {
			String url = HttpRequestBuilder.getInstance().buildFavoriteListUrl(ViewStateHelper.getInstance().getContext(),
					"1", "1", "10", new String[]{"description", "himgM7", "length","contentType","categoryId","productId"});
			Request<BaseEntity<FavoriteEntity.FavoriteInfo>> stringRequest = request.createRequest(url,
					new TypeToken<BaseEntity<FavoriteEntity.FavoriteInfo>>(){});
			stringRequest.setTag(38);
			AppConfig.getInstance().getRequestQueue().add(stringRequest);
		} catch (ApiException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tag 39. CommonUtils.arrayToString collapses the channel array into one string before it goes
	 * into the schedule URL. The reply is parsed as a BaseEntity wrapping an ArrayList of
	 * LiveScheduleInfo.
	 */
	@Override
	public void getLiveSchedule(String[] cdnchannels,
			final ResponseCallback<BaseEntity<ArrayList<LiveScheduleInfo>>> callback) {
		if (callback != null) {
			callback.onPreRequest(39);
		}
		ApiRequest<BaseEntity<ArrayList<LiveScheduleInfo>>> request = new ApiRequest<BaseEntity<ArrayList<LiveScheduleInfo>>>(
				new ApiRequest.ResponseListener<BaseEntity<ArrayList<LiveScheduleInfo>>>() {

					@Override
					public void onSuccess(
							BaseEntity<ArrayList<LiveScheduleInfo>> response) {
						if (callback != null) {
							callback.onRequestSuccess(39, response);
						}
					}

					@Override
					public void onFailure( Response response) {
						if (callback != null) {
							callback.onRequestFail(39, response);
						}
						
					}
				});
		try {
			String url = HttpRequestBuilder.getInstance().buildLiveScheduleUrl(ViewStateHelper.getInstance().getContext(),
					CommonUtils.arrayToString(cdnchannels));
			Request<BaseEntity<ArrayList<LiveScheduleInfo>>> stringRequest = request.createRequest(url,
					new TypeToken<BaseEntity<ArrayList<LiveScheduleInfo>>>(){});
			stringRequest.setTag(39);
			AppConfig.getInstance().getRequestQueue().add(stringRequest);
		} catch (ApiException e) {
			e.printStackTrace();
		}
		
	}

}
