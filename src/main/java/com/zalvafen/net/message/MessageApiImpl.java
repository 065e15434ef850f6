/*
 * Loads the message list. loadMessages wraps the callback in an ApiRequest listener and builds a
 * Volley request for a URL made from the given context, with a Gson TypeToken for
 * ResponseInfo<ArrayList<MessageBean>>. It then tags the request 13 and adds it to the app-wide
 * request queue, where cancelRequest can cancel it by that tag.
 */
package com.zalvafen.net.message;

import android.content.Context;

import com.android.volley.Request;
import com.zalvafen.http.ApiRequest;
import com.zalvafen.http.HttpRequestBuilder;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.video.sxzg.beans.MessageBean;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.ResponseInfo;

import java.util.ArrayList;

public class MessageApiImpl implements MessageApi {


    @Override
    public void cancelRequest(int requestId) {
        com.zalvafen.video.sxzg.util.AppConfig.getInstance().getRequestQueue().cancelAll(requestId);
    }

    /**
     * 加载消息列表
     */
    @Override
    public void loadMessages(Context context, final ResponseCallback<ResponseInfo<ArrayList<MessageBean>>> callback) {
        ApiRequest<ResponseInfo<ArrayList<MessageBean>>> request = new ApiRequest<ResponseInfo<ArrayList<MessageBean>>>(new ApiRequest.ResponseListener<ResponseInfo<ArrayList<MessageBean>>>() {
            @Override
            public void onSuccess(ResponseInfo<ArrayList<MessageBean>> response) {
                // Success and failure both report id 13 and are skipped when no callback was
                // given.
                if (callback != null) {
                    callback.onRequestSuccess(13, response);
                }
            }

            @Override
            public void onFailure(Response error) {
                if (callback != null) {
                    callback.onRequestFail(13, error);
                }
            }
        });

        // Errors while building the URL or the request are only printed; the request is then not
        // queued and the callback is never called.
        try {
            // Unlike the gateway calls, no parameter map is given here, only the URL built from
            // context and the reply type.
            Request<ResponseInfo<ArrayList<MessageBean>>> requestTask = request.createRequest(HttpRequestBuilder.getInstance().buildPushUrl(context),
                    new com.google.gson.reflect.TypeToken<ResponseInfo<ArrayList<MessageBean>>>() {
                    });
            requestTask.setTag(13);
            com.zalvafen.video.sxzg.util.AppConfig.getInstance().getRequestQueue().add(requestTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
