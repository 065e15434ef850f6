/*
 * Fetches notice messages. getNotices builds a Volley request from HttpRequestBuilder.getNotice()
 * and parses the reply into ResponseInfo<NoticeMsgBean>. It tags the request 33 and adds it to the
 * AppConfig request queue, and the caller's RequestCallback later hears back with that same id 33.
 */
package com.zalvafen.d.notice;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.zalvafen.http.ApiRequest;
import com.zalvafen.http.HttpRequestBuilder;
import com.zalvafen.http.RequestCallback;
import com.zalvafen.video.sxzg.beans.NoticeMsgBean;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.ResponseInfo;
import com.zalvafen.video.sxzg.util.AppConfig;

public class NoticeApiImpl implements NoticeApi {
    @Override
    public void getNotices(final RequestCallback<ResponseInfo<NoticeMsgBean>> callback) {
        // Only non-null replies and non-null errors reach the callback. The callback is not
        // null-checked here, so callers must pass one.
        ApiRequest<ResponseInfo<NoticeMsgBean>> noticeMsgBeanApiRequest = new ApiRequest<ResponseInfo<NoticeMsgBean>>
                (new ApiRequest.ResponseListener<ResponseInfo<NoticeMsgBean>>() {
            @Override
            public void onSuccess(ResponseInfo<NoticeMsgBean> response) {
                if (response != null) {
                    callback.onRequestSuccess(33,response);
                }
            }

            @Override
            public void onFailure(Response error) {
                if (error != null) {
                    callback.onRequestFail(33,error);
                }
            }
        });

        Request<ResponseInfo<NoticeMsgBean>> request = noticeMsgBeanApiRequest.createRequest(HttpRequestBuilder.getInstance().getNotice(),
                new TypeToken<ResponseInfo<NoticeMsgBean>>(){});

        // The tag equals the callback id, so cancelAll(33) on the shared queue drops a pending
        // notice request.
        request.setTag(33);

        AppConfig.getInstance().getRequestQueue().add(request);
    }
}
