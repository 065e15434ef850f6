/*
 * Declares the favorites and subscription calls of the HTTP layer. Each method returns nothing and
 * reports its result through the ResponseCallback it is given, while cancelling requests is
 * inherited from BaseApi.
 */
package com.zalvafen.http.favorite;

import com.zalvafen.http.BaseApi;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.video.sxzg.beans.BaseEntity;
import com.zalvafen.video.sxzg.beans.FavoriteEntity;
import com.zalvafen.video.sxzg.beans.LiveScheduleInfo;
import com.zalvafen.video.sxzg.beans.Response;

import java.util.ArrayList;

public interface FavoriteApi extends BaseApi {
	void getFavoriteList(ResponseCallback<BaseEntity<FavoriteEntity.FavoriteInfo>> callback);
	
	void getSubscribedList(ResponseCallback<BaseEntity<FavoriteEntity.FavoriteInfo>> callback);
	
	void addFavorite(String type, String contentId, String contentName, String contentPath, ResponseCallback<Response> callback);
	
	void removeFavorite(String favoriteIds, ResponseCallback<Response> callback);
	
	/**
	 * Takes several channels in one call, and the implementation joins them into a single string.
	 */
	void getLiveSchedule(String[] cdnchannels, ResponseCallback<BaseEntity<ArrayList<LiveScheduleInfo>>> callback);
}
