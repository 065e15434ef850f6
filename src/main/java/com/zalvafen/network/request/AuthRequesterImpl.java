/*
 * Sends the auth request through the shared Volley queue and maps the parsed AuthBean onto the
 * caller's callback. Every callback call uses request code 1.
 */
package com.zalvafen.network.request;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.zalvafen.http.ApiRequest;
import com.zalvafen.http.HttpRequestBuilder;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.video.sxzg.beans.AuthBean;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class AuthRequesterImpl implements AuthRequester {
    @Override
    public void requestAuth(String contentId, String freeliveId, String productId, String recomendId, final ResponseCallback<AuthBean> callback) {
        // onPreRequest fires synchronously, before the request is built or queued.
        if (callback != null) {
            callback.onPreRequest(1);
        }
        ApiRequest<AuthBean> request = new ApiRequest<AuthBean>(new ApiRequest.ResponseListener<AuthBean>() {
            @Override
            public void onSuccess(AuthBean response) {
                // A null parsed response reaches no callback method at all. Otherwise reply code
                // 136 goes to onAfterRequest and every other code goes to onRequestSuccess.
                if (response != null) {
                    if (response.getCode() == 136) {
                        if (callback != null) {
                            callback.onAfterRequest(1, response);
                        }
                    } else {
                        if (callback != null) {
                            callback.onRequestSuccess(1, response);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Response errResponse) {
                if (callback != null) {
                    callback.onRequestFail(1, errResponse);
                }
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("productId", productId);
        params.put("contentId", contentId);
        params.put("freeliveId", freeliveId);
        // The recomendId argument travels under the key recommendid, unlike the camel-case keys
        // above.
        params.put("recommendid", recomendId);
        Logger.info("AuthImpl", "ReconmendId-->" + recomendId);
        // The anonymous TypeToken subclass captures AuthBean as the Gson target type for parsing
        // the body.
        Request<AuthBean> apiRequest = request.createRequest(HttpRequestBuilder.getInstance().authUser(params), new TypeToken<AuthBean>() {});
        // Integer.valueOf caches small values, so this tag is the same Integer instance that
        // cancelRequest(1) later passes to cancelAll.
        apiRequest.setTag(Integer.valueOf(1));
        AppConfig.getInstance().getRequestQueue().add(apiRequest);
    }

    @Override
    public void cancelRequest(int requestCode) {
        AppConfig.getInstance().getRequestQueue().cancelAll(Integer.valueOf(requestCode));
    }
}
