/*
 * Declares one asynchronous lookup that delivers a video's address quality list through a
 * ResponseCallback instead of a return value.
 */
package com.zalvafen.d.a.videourl;

import com.zalvafen.http.ResponseCallback;
import com.zalvafen.video.sxzg.beans.ResponseInfo;
import com.zalvafen.video.sxzg.beans.VideoUrlInfo;

public interface VideoUrlService {
	/**
	 * 获取地址清晰度列表
	 */
	public abstract void getVideoUrl(String videoId, String addressType,
                                     ResponseCallback<ResponseInfo<VideoUrlInfo>> callback);

}
