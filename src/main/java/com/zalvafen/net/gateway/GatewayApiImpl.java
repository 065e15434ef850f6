/*
 * Sends three kinds of gateway calls through the app-wide Volley request queue. The action query
 * and the error report each post a one-entry parameter map and parse the reply into a ResponseInfo
 * wrapper, while the form submission builds its URL from the form data and parses a plain
 * Response. Each method wraps the caller's callback in an ApiRequest listener, has ApiRequest
 * build a Volley request with a Gson TypeToken for the reply type, tags it and enqueues it. The
 * tag is also the id handed to the callback, so cancelRequest with that id drops the matching
 * requests.
 */
package com.zalvafen.net.gateway;

import com.android.volley.Request;
import com.zalvafen.http.ApiRequest;
import com.zalvafen.http.HttpRequestBuilder;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.video.sxzg.beans.BaseGateWayInterfaceEntity;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.ResponseInfo;
import com.zalvafen.video.sxzg.util.ViewStateHelper;

import java.util.HashMap;
import java.util.Map;

public class GatewayApiImpl implements GatewayApi {

    /**
     * Cancels every queued or in-flight request whose tag equals requestId; the int is boxed, so
     * it matches the Integer tags set below. Because queryAction and reportError both use 14,
     * cancelling 14 drops both kinds at once.
     */
    @Override
    public void cancelRequest(int requestId) {
        com.zalvafen.video.sxzg.util.AppConfig.getInstance().getRequestQueue().cancelAll(requestId);
    }

    /**
     * 查询网关action
     */
    @Override
    public void queryAction(String actionName, final ResponseCallback<ResponseInfo<BaseGateWayInterfaceEntity<String>>> callback) {
        ApiRequest<ResponseInfo<BaseGateWayInterfaceEntity<String>>> request = new ApiRequest<ResponseInfo<BaseGateWayInterfaceEntity<String>>>(new ApiRequest.ResponseListener<ResponseInfo<BaseGateWayInterfaceEntity<String>>>() {
            @Override
            public void onSuccess(ResponseInfo<BaseGateWayInterfaceEntity<String>> response) {
                // The callback is optional; with null the reply is still parsed but goes nowhere.
                if (callback != null) {
                    callback.onRequestSuccess(14, response);
                }
            }

            @Override
            public void onFailure(Response error) {
                if (callback != null) {
                    callback.onRequestFail(14, error);
                }
            }
        });

        // Any exception while building the URL or the request is caught and only printed, so the
        // request is never queued and the callback gets neither success nor failure.
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("action", actionName);
            // The TypeToken carries the full generic type, so Gson can parse the nested
            // ResponseInfo<BaseGateWayInterfaceEntity<String>> reply despite type erasure.
            Request<ResponseInfo<BaseGateWayInterfaceEntity<String>>> requestTask = request.createRequest(HttpRequestBuilder.getInstance().buildActionReportUrl(),
                    params, null, new com.google.gson.reflect.TypeToken<ResponseInfo<BaseGateWayInterfaceEntity<String>>>() {
                    });
            // The tag is the same number the callback receives, so cancelRequest(14) reaches this
            // request.
            requestTask.setTag(14);
            com.zalvafen.video.sxzg.util.AppConfig.getInstance().getRequestQueue().add(requestTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 提交数据
     */
    @Override
    public void submitData(String formData, final ResponseCallback<Response> callback) {
        ApiRequest<Response> request = new ApiRequest<Response>(new ApiRequest.ResponseListener<Response>() {

            @Override
            public void onSuccess(Response response) {
                if (callback != null) {
                    callback.onRequestSuccess(63, response);
                }
            }

            @Override
            public void onFailure(Response error) {
                if (callback != null) {
                    callback.onRequestFail(63, error);
                }
            }
        });
        try {
            // Unlike the other two methods, formData goes into the URL builder together with the
            // context held by ViewStateHelper, and no parameter map is passed.
            Request<Response> requestTask = request.createRequest(HttpRequestBuilder.getInstance().submitProblemBack(ViewStateHelper.getInstance().getContext(), formData), null, null, new com.google.gson.reflect.TypeToken<Response>() {
            });
            // Tag 63 matches the callback id, keeping submissions separately cancellable from the
            // id-14 requests.
            requestTask.setTag(63);
            com.zalvafen.video.sxzg.util.AppConfig.getInstance().getRequestQueue().add(requestTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报错误
     */
    @Override
    public void reportError(String error, final ResponseCallback<ResponseInfo<BaseGateWayInterfaceEntity<String>>> callback) {
        ApiRequest<ResponseInfo<BaseGateWayInterfaceEntity<String>>> request = new ApiRequest<ResponseInfo<BaseGateWayInterfaceEntity<String>>>(new ApiRequest.ResponseListener<ResponseInfo<BaseGateWayInterfaceEntity<String>>>() {
            @Override
            public void onSuccess(ResponseInfo<BaseGateWayInterfaceEntity<String>> response) {
                if (callback != null) {
                    callback.onRequestSuccess(14, response);
                }
            }

            @Override
            public void onFailure(Response error) {
                if (callback != null) {
                    callback.onRequestFail(14, error);
                }
            }
        });

        try {
            Map<String, String> params = new HashMap<String, String>();
            // The error text is sent under the errorInfo key; because the id 14 is shared with
            // queryAction, a callback used for both cannot tell the two replies apart by id.
            params.put("errorInfo", error);
            Request<ResponseInfo<BaseGateWayInterfaceEntity<String>>> requestTask = request.createRequest(HttpRequestBuilder.getInstance().buildClientErrorLogUrl(),
                    params, null, new com.google.gson.reflect.TypeToken<ResponseInfo<BaseGateWayInterfaceEntity<String>>>() {
                    });
            requestTask.setTag(14);
            com.zalvafen.video.sxzg.util.AppConfig.getInstance().getRequestQueue().add(requestTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
