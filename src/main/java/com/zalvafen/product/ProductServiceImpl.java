/*
 * Sends product queries through the app's shared Volley request queue and reports the outcome to a
 * ResponseCallback under a fixed code, 41 for the token variant and 42 for the two-argument
 * variant. Each query first calls onPreRequest, then wraps the callback in an ApiRequest listener,
 * builds a Volley Request from an HttpRequestBuilder description and the context from
 * ViewStateHelper, tags it with the same code and queues it. cancelRequest removes queued requests
 * by that tag.
 */
package com.zalvafen.product;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.zalvafen.http.ApiRequest;
import com.zalvafen.http.HttpRequestBuilder;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.ViewStateHelper;

public class ProductServiceImpl implements ProductService {

    /**
     * Cancels the queued requests whose tag is reqCode, so passing 41 or 42 stops the matching
     * query.
     */
    @Override
    public void cancelRequest(int reqCode) {
        AppConfig.getInstance().getRequestQueue().cancelAll(reqCode);
    }

    /**
     * 产品查询接口
     */
    @Override
    public void queryProduct(final String token, final ResponseCallback<Response> callback) {
        // This runs before the request is built, so if createRequest throws ApiException the
        // callback has seen onPreRequest but gets neither success nor failure; the exception is
        // only printed.
        if (null != callback) {
            callback.onPreRequest(41);
        }

        ApiRequest apiRequest = new ApiRequest<Response>(new ApiRequest.ResponseListener() {

            @Override
            public void onSuccess(Object response) {
                success((Response) response);
            }

            // Casts the untyped result to Response and forwards it with code 41, skipping the call
            // when no callback was given.
            public void success(Response rep) {
                if (null != callback) {
                    callback.onRequestSuccess(41, rep);
                }
            }

            @Override
            public void onFailure(Response error) {
                if (null != callback) {
                    callback.onRequestFail(41, error);
                }
            }
        });

        try {
            Request request = apiRequest.createRequest(
                            HttpRequestBuilder.getInstance().modifyNickName(ViewStateHelper.getInstance().getContext(),
                                            token), new TypeToken<Response>() {
                            });
            // The tag equals the callback code, so cancelRequest(41) finds this request.
            request.setTag(41);

            AppConfig.getInstance().getRequestQueue().add(request);
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    /**
     * 产品查询接口重载
     */
    @Override
    public void queryProduct(final String mobileId, final String authId, final ResponseCallback<Response> callback) {
        if (null != callback) {
            // Works the same way as the token variant, but with code 42, so a callback shared by
            // both queries can tell the two results apart.
            callback.onPreRequest(42);
        }

        ApiRequest apiRequest = new ApiRequest<Response>(new ApiRequest.ResponseListener() {

            @Override
            public void onSuccess(Object response) {
                success((Response) response);
            }

            public void success(Response rep) {
                if (null != callback) {
                    callback.onRequestSuccess(42, rep);
                }
            }

            @Override
            public void onFailure(Response error) {
                if (null != callback) {
                    callback.onRequestFail(42, error);
                }
            }
        });

        try {
            Request request = apiRequest.createRequest(
                            HttpRequestBuilder.getInstance().modifyPassword(ViewStateHelper.getInstance().getContext(),
                                            mobileId, authId), new TypeToken<Response>() {
                            });
            // Tag 42 lets cancelRequest(42) cancel this request without touching the other query.
            request.setTag(42);

            AppConfig.getInstance().getRequestQueue().add(request);
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

}
