/*
 * Requests the app's update list through the shared Volley queue and passes the parsed
 * ResponseInfo to the callback under code 28. The request is built from
 * HttpRequestBuilder.checkAppUpdate, with a Gson TypeToken that keeps the generic result type for
 * parsing; it is then tagged 28 and queued. No onPreRequest call is made before sending.
 */
package com.zalvafen.update2;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.zalvafen.http.ApiRequest;
import com.zalvafen.http.HttpRequestBuilder;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.ResponseInfo;
import com.zalvafen.video.sxzg.beans.UpdateListBean;
import com.zalvafen.video.sxzg.util.AppConfig;

public class UpdateListServiceImpl implements UpdateListService {

    @Override
    public void requestUpdateList(final ResponseCallback<ResponseInfo<UpdateListBean>> callback) {
        Request<ResponseInfo<UpdateListBean>> request = new ApiRequest<ResponseInfo<UpdateListBean>>(
                new ApiRequest.ResponseListener<ResponseInfo<UpdateListBean>>() {
                    @Override
                    public void onSuccess(ResponseInfo<UpdateListBean> response) {
                        // A null result is dropped, so the callback then receives neither success
                        // nor failure; a null failure response below is handled the same way.
                        if (response != null) {
                            callback.onRequestSuccess(28, response);
                        }
                    }

                    @Override
                    public void onFailure(Response response) {
                        if (response != null) {
                            callback.onRequestFail(28, response);
                        }
                    }
                }).createRequest(HttpRequestBuilder.getInstance().checkAppUpdate(),
                                new TypeToken<ResponseInfo<UpdateListBean>>() {
                                });

        // Tagging the request with 28 lets a cancelAll on the queue with that tag remove it.
        request.setTag(28);

        AppConfig.getInstance().getRequestQueue().add(request);
    }

}
