/*
 * Loads program lists for a content type and category in two ways. loadVideos wraps the content
 * type as a name-value pair and asks the builder for a liked-programs URL, while loadVideosDirect
 * passes it straight to the related-programs builder. Both call onPreRequest first, forward
 * results through an ApiRequest listener under their own id (31 or 30) and catch ApiException
 * while building. They queue the tagged Volley request only if one was created, so cancelRequest
 * can target each by id.
 */
package com.zalvafen.net.video;

import com.android.volley.Request;
import com.zalvafen.http.ApiRequest;
import com.zalvafen.http.HttpRequestBuilder;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.ResponseInfo;
import com.zalvafen.video.sxzg.beans.VideoEntity;
import com.zalvafen.video.sxzg.util.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class VideoApiImpl implements VideoApi {

    /**
     * The boxed requestId matches the Integer tags 31 and 30 set below.
     */
    @Override
    public void cancelRequest(int requestId) {
        com.zalvafen.video.sxzg.util.AppConfig.getInstance().getRequestQueue().cancelAll(requestId);
    }

    @Override
    public void loadVideos(String contentType, String categoryId, String orderType, int pageSize, int pageNo, String[] otherAttrs, int sLevel, final ResponseCallback<ResponseInfo<VideoEntity.VidoeInfo>> callback) {
        if(callback!=null){
            callback.onPreRequest(31);
        }
        ApiRequest<ResponseInfo<VideoEntity.VidoeInfo>> request = new ApiRequest<ResponseInfo<VideoEntity.VidoeInfo>>(new ApiRequest.ResponseListener<ResponseInfo<VideoEntity.VidoeInfo>>() {
            @Override
            public void onSuccess(ResponseInfo<VideoEntity.VidoeInfo> response) {
                // Each branch checks the callback, so passing null still sends the request and
                // just drops the result.
                if (callback != null){
                    callback.onRequestSuccess(31, response);
                }
            }

            @Override
            public void onFailure(Response error) {
                if (callback != null) {
                    callback.onRequestFail(31, error);
                }
            }
        });

        // contentType travels as the single pair in the extras list rather than as its own
        // argument.
        List<BasicNameValuePair> extras = new ArrayList<BasicNameValuePair>();
        extras.add(new BasicNameValuePair("contentType", contentType));
        Request requestTask = null;
        // On ApiException requestTask stays null, the check below skips queueing, and after
        // onPreRequest(31) the callback gets no further call.
        try {
            requestTask = request.createRequest(HttpRequestBuilder.getInstance().getLikePrograms(
                    extras, categoryId, orderType, pageSize, pageNo, otherAttrs,sLevel),
                    new com.google.gson.reflect.TypeToken<ResponseInfo<VideoEntity.VidoeInfo>>() {
                    });
        } catch (ApiException e) {
            e.printStackTrace();
        }
        if (requestTask != null) {
            requestTask.setTag(31);
            com.zalvafen.video.sxzg.util.AppConfig.getInstance().getRequestQueue().add(requestTask);
        }
    }

    /**
     * 加载节目列表
     */
    @Override
    public void loadVideosDirect(String contentType, String categoryId, String orderType, int pageSize, int pageNo, String[] otherAttr, int sLevel, final ResponseCallback<ResponseInfo<VideoEntity.VidoeInfo>> callback) {
        if(callback!=null){
            callback.onPreRequest(30);
        }
        ApiRequest<ResponseInfo<VideoEntity.VidoeInfo>> request = new ApiRequest<ResponseInfo<VideoEntity.VidoeInfo>>(new ApiRequest.ResponseListener<ResponseInfo<VideoEntity.VidoeInfo>>() {
            @Override
            public void onSuccess(ResponseInfo<VideoEntity.VidoeInfo> response) {
                if (callback != null) {
                    callback.onRequestSuccess(30, response);
                }
            }

            @Override
            public void onFailure(Response error) {
                if (callback != null) {
                    callback.onRequestFail(30, error);
                }
            }
        });

        Request requestTask = null;
        try {
            // Here the queueing sits inside the try, so an ApiException skips it just as in
            // loadVideos and the caller sees the same outcome.
            requestTask = request.createRequest(HttpRequestBuilder.getInstance().getRelatedPrograms(contentType,categoryId, orderType, pageSize, pageNo, otherAttr,sLevel),
                    new com.google.gson.reflect.TypeToken<ResponseInfo<VideoEntity.VidoeInfo>>() {
                    });

            if (requestTask != null) {
                requestTask.setTag(30);
                com.zalvafen.video.sxzg.util.AppConfig.getInstance().getRequestQueue().add(requestTask);
            }

        } catch (ApiException e) {
            e.printStackTrace();
        }

    }
}
