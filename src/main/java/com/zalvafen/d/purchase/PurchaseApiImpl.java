/*
 * Sends purchase and subscription requests through Volley: play authorization, order list,
 * subscribe, page info, subscription lists, cancel and refund. When its callback is non-null, each
 * request method first calls onPreRequest with its fixed integer id. It then builds an ApiRequest
 * whose listener maps the parsed reply to onRequestSuccess or onRequestFail with that same id. It
 * gets the request data from the HttpRequestBuilder singleton, tags the request with the id and
 * adds it to the AppConfig queue. cancelRequest works because the tag and the callback id are the
 * same integer.
 */
package com.zalvafen.d.purchase;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.zalvafen.http.ApiRequest;
import com.zalvafen.http.HttpRequestBuilder;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.video.sxzg.beans.AuthBean;
import com.zalvafen.video.sxzg.beans.OrderBean;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.ResponseInfo;
import com.zalvafen.video.sxzg.beans.SubscriptionBean;
import com.zalvafen.video.sxzg.beans.staticbean.StaticBean;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.StringUtils;
import com.zalvafen.video.sxzg.util.ViewStateHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购买相关接口实现
 */
public class PurchaseApiImpl implements PurchaseApi {

    @Override
    public void checkPurchase(final String contentId, final AuthBean.Product product, final ResponseCallback<AuthBean.Product> callback){
        // onPreRequest(2) is called directly on the caller's thread before anything is queued.
        if(callback != null){
            callback.onPreRequest(2);
        }
        // On success the callback receives the product that was passed in, not the server's reply.
        // The reply only decides which callback method is called.
        ApiRequest<Response> request = new ApiRequest<Response>(new ApiRequest.ResponseListener() {

            // 原始类型的监听器，成功结果转交给 handleSuccess
            @Override
            public void onSuccess(Object response) {
                handleSuccess((Response) response);
            }

            public void handleSuccess(Response response) {
                // A null reply calls nothing. For a non-null reply, code 709997 goes to
                // onAfterRequest(2, product), and any other code, for example 0, goes to
                // onRequestSuccess(2, product).
                if(response != null){
                    // 不能播放
                    if(response.getCode() == 709997){
                        if(callback != null){
                            callback.onAfterRequest(2, product);
                        }
                    } else {
                        if(callback != null){
                            callback.onRequestSuccess(2, product);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Response error) {
                // The error is passed on as received, including null, as long as a callback
                // exists.
                if(callback != null){
                    callback.onRequestFail(2, error);
                }
            }
        });

        // contentId is always put into the map, even when it is null, because HashMap accepts null
        // values.
        Map<String, String> param = new HashMap<>();
        param.put("contentId", contentId);

        // With a null product, only contentId is in the map, so checkAuth receives a single entry.
        if(product != null){
            // A blank product id is replaced by an empty string, so the productId key is still
            // present.
            param.put("productId", StringUtils.isBlank(product.getProductId()) ? "" : product.getProductId());
            // purchaseType is sent as its String.valueOf form, or as an empty string when that
            // form is blank.
            param.put("purchaseType", StringUtils.isBlank(String.valueOf(product.getPurchaseType())) ? "" : String.valueOf(product.getPurchaseType()));
        }

        // The reply is parsed as a plain Response, because the listener reads only its code.
        Request<Response> requestT = request.createRequest(HttpRequestBuilder.getInstance().checkAuth(param),
                new TypeToken<Response>(){});
        requestT.setTag(2);
        AppConfig.getInstance().getRequestQueue().add(requestT);
    }

    @Override
    public void cancelRequest(int api) {
        // Volley cancels every queued request whose tag equals api. The int is boxed to an Integer
        // that equals the boxed tags set by setTag. For example, cancelRequest(18) drops pending
        // getOrders requests and cancelRequest(2) drops pending checkPurchase requests.
        AppConfig.getInstance().getRequestQueue().cancelAll(api);
    }

    /**
     * 查询订单列表
     */
    public void getOrders(final ResponseCallback<ResponseInfo<List<OrderBean>>> callback){
        if(callback != null){
            callback.onPreRequest(18);
        }
        // Id 18 is used. Only non-null replies and non-null errors are forwarded, and inside the
        // listener callback is used without a null check.
        ApiRequest<ResponseInfo<List<OrderBean>>> apiRequest = new ApiRequest<ResponseInfo<List<OrderBean>>>(new ApiRequest.ResponseListener<ResponseInfo<List<OrderBean>>>() {
            @Override
            public void onSuccess(ResponseInfo<List<OrderBean>> response) {
                if(response != null){
                    callback.onRequestSuccess(18, response);
                }
            }

            @Override
            public void onFailure(Response error) {
                if(error != null){
                    callback.onRequestFail(18, error);
                }
            }
        });
        try {
            // The request data is built by getUserSubscription from the Context returned by the
            // ViewStateHelper singleton.
            Request<ResponseInfo<List<OrderBean>>> request =
                    apiRequest.createRequest(HttpRequestBuilder.getInstance().getUserSubscription(ViewStateHelper.getInstance().getContext()),
                            new TypeToken<ResponseInfo<List<OrderBean>>>() {
                            });

            request.setTag(18);

            if (request != null) {
                AppConfig.getInstance().getRequestQueue().add(request);
            }
        } catch (ApiException e) {
            // On ApiException nothing is queued, so after onPreRequest(18) the caller gets no
            // further callback for this call.
            e.printStackTrace();
        }
    }

    /**
     * Sends contentId and productId, together with the ViewStateHelper Context, through
     * HttpRequestBuilder.unSubscribe under id 19. Non-null replies go to onRequestSuccess, and
     * non-null errors go to onRequestFail.
     */
    public void subscribe(String contentId, String productId, final ResponseCallback<Response> callback){
        if(callback != null){
            callback.onPreRequest(19);
        }
        // The listener is raw, so the success value is cast to Response. This matches the
        // TypeToken<Response> used when the request is built.
        ApiRequest<Response> apiRequest = new ApiRequest<Response>(new ApiRequest.ResponseListener() {

            // 原始类型的监听器，成功结果转交给 handleSuccess
            @Override
            public void onSuccess(Object response) {
                handleSuccess((Response) response);
            }

            public void handleSuccess(Response response) {
                if(response != null){
                    callback.onRequestSuccess(19, response);
                }
            }

            @Override
            public void onFailure(Response error) {
                if(error != null){
                    callback.onRequestFail(19, error);
                }
            }
        });
        try {
            Request<Response> request =
                    apiRequest.createRequest(HttpRequestBuilder.getInstance().unSubscribe(ViewStateHelper.getInstance().getContext(),
                            contentId, productId), new TypeToken<Response>() {
                    });

            request.setTag(19);

            if (request != null) {
                AppConfig.getInstance().getRequestQueue().add(request);
            }
        } catch (ApiException e) {
            // If the builder throws, onPreRequest(19) has already fired and nothing else follows.
            e.printStackTrace();
        }
    }

    /**
     * 获取系统推送加载信息
     */
    public void getStaticBeans(String pid, final ResponseCallback<ResponseInfo<List<StaticBean>>> callback) {
        if (callback != null) {
            callback.onPreRequest(48);
        }
        // Here the callback is null-checked instead of the response. A null parsed reply therefore
        // reaches onRequestSuccess(48, null), and a null error reaches onRequestFail(48, null).
        ApiRequest<ResponseInfo<List<StaticBean>>> apiRequest = new ApiRequest<ResponseInfo<List<StaticBean>>>
                (new ApiRequest.ResponseListener<ResponseInfo<List<StaticBean>>>() {
                    @Override
                    public void onSuccess(ResponseInfo<List<StaticBean>> response) {
                        if (callback != null) {
                            callback.onRequestSuccess(48, response);
                        }
                    }

                    @Override
                    public void onFailure(Response error) {
                        if(callback != null){
                            callback.onRequestFail(48, error);
                        }
                    }
                });
        // pid is handed unchanged to getPageInfo, and the reply is parsed into a ResponseInfo
        // holding a list of StaticBean.
        Request<ResponseInfo<List<StaticBean>>> request = apiRequest.createRequest(HttpRequestBuilder.getInstance().getPageInfo(pid),
                new TypeToken<ResponseInfo<List<StaticBean>>>(){});

        request.setTag(48);

        if(request != null){
            AppConfig.getInstance().getRequestQueue().add(request);
        }
    }

    /**
     * 查询所有的订购项目
     */
    public void getSubscriptions(final ResponseCallback<ResponseInfo<ArrayList<SubscriptionBean>>> callback) {
        if (callback != null) {
            callback.onPreRequest(49);
        }
        // Id 49 is used. Like id 48, null replies and null errors are passed through to a non-null
        // callback.
        ApiRequest<ResponseInfo<ArrayList<SubscriptionBean>>> apiRequest = new ApiRequest<ResponseInfo<ArrayList<SubscriptionBean>>>
                (new ApiRequest.ResponseListener<ResponseInfo<ArrayList<SubscriptionBean>>>() {
                    @Override
                    public void onSuccess(ResponseInfo<ArrayList<SubscriptionBean>> response) {
                        if (callback != null) {
                            callback.onRequestSuccess(49, response);
                        }
                    }

                    @Override
                    public void onFailure(Response error) {
                        if(callback != null){
                            callback.onRequestFail(49, error);
                        }
                    }
                });
        try {
            // getSubscribeInfo takes no arguments, and the reply type
            // ResponseInfo<ArrayList<SubscriptionBean>> is the same as for id 53.
            Request<ResponseInfo<ArrayList<SubscriptionBean>>> request =
                    apiRequest.createRequest(HttpRequestBuilder.getInstance().getSubscribeInfo(),
                            new TypeToken<ResponseInfo<ArrayList<SubscriptionBean>>>() {
                            });

            request.setTag(49);

            if (request != null) {
                AppConfig.getInstance().getRequestQueue().add(request);
            }
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询当月用户已经定购的项目
     */
    public void getSubscriptionHistory(final ResponseCallback<ResponseInfo<ArrayList<SubscriptionBean>>> callback) {
        if (callback != null) {
            callback.onPreRequest(53);
        }
        // Id 53 uses the same listener shape and reply type as id 49. Only the builder method,
        // getSubscribeList, and the id differ.
        ApiRequest<ResponseInfo<ArrayList<SubscriptionBean>>> apiRequest = new ApiRequest<ResponseInfo<ArrayList<SubscriptionBean>>>
                (new ApiRequest.ResponseListener<ResponseInfo<ArrayList<SubscriptionBean>>>() {
                    @Override
                    public void onSuccess(ResponseInfo<ArrayList<SubscriptionBean>> response) {
                        if (callback != null) {
                            callback.onRequestSuccess(53, response);
                        }
                    }

                    @Override
                    public void onFailure(Response error) {
                        if(callback != null){
                            callback.onRequestFail(53, error);
                        }
                    }
                });
        try {
            Request<ResponseInfo<ArrayList<SubscriptionBean>>> request =
                    apiRequest.createRequest(HttpRequestBuilder.getInstance().getSubscribeList(),
                            new TypeToken<ResponseInfo<ArrayList<SubscriptionBean>>>() {
                            });

            request.setTag(53);

            if (request != null) {
                AppConfig.getInstance().getRequestQueue().add(request);
            }
        } catch (ApiException e) {
            // On ApiException only onPreRequest(53) has reached the caller.
            e.printStackTrace();
        }
    }

    /**
     * 撤销已购买的包月或包年产品
     */
    public void cancelOrder(String subscribeId, final ResponseCallback<Response> callback){
        if (callback != null) {
            callback.onPreRequest(54);
        }
        // Success is forwarded with id 54 even when the reply is null. The raw listener's cast
        // relies on the TypeToken<Response> below.
        ApiRequest<Response> apiRequest = new ApiRequest<Response>(new ApiRequest.ResponseListener() {

            // 原始类型的监听器，成功结果转交给 handleSuccess
            @Override
            public void onSuccess(Object response) {
                handleSuccess((Response) response);
            }

            public void handleSuccess(Response response) {
                if (callback != null) {
                    callback.onRequestSuccess(54, response);
                }
            }

            @Override
            public void onFailure(Response error) {
                if(callback != null){
                    callback.onRequestFail(54, error);
                }
            }
        });
        try {
            // subscribeId is passed unchanged to HttpRequestBuilder.subscribeProject.
            Request<Response> request =
                    apiRequest.createRequest(HttpRequestBuilder.getInstance().subscribeProject(subscribeId), new TypeToken<Response>() {
                    });

            // Tag 54 lets cancelRequest(54) withdraw a pending request from this method.
            request.setTag(54);

            if (request != null) {
                AppConfig.getInstance().getRequestQueue().add(request);
            }
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    /**
     * 当月退订包月或包年产品
     */
    public void refundOrder(String subscribeId, final ResponseCallback<Response> callback){
        if (callback != null) {
            callback.onPreRequest(55);
        }
        // This method has the same shape as cancelOrder, but uses id 55 and the unsubscribeProject
        // builder. Null replies and null errors are still forwarded to a non-null callback.
        ApiRequest<Response> apiRequest = new ApiRequest<Response>(new ApiRequest.ResponseListener() {

            // 原始类型的监听器，成功结果转交给 handleSuccess
            @Override
            public void onSuccess(Object response) {
                handleSuccess((Response) response);
            }

            public void handleSuccess(Response response) {
                if (callback != null) {
                    callback.onRequestSuccess(55, response);
                }
            }

            @Override
            public void onFailure(Response error) {
                if(callback != null){
                    callback.onRequestFail(55, error);
                }
            }
        });
        try {
            Request<Response> request =
                    apiRequest.createRequest(HttpRequestBuilder.getInstance().unsubscribeProject(subscribeId), new TypeToken<Response>() {
                    });

            // Tag 55 lets cancelRequest(55) drop a pending request from this method before its
            // response is delivered.
            request.setTag(55);

            if (request != null) {
                AppConfig.getInstance().getRequestQueue().add(request);
            }
        } catch (ApiException e) {
            // If building fails, the caller has received only onPreRequest(55), and no request is
            // queued.
            e.printStackTrace();
        }
    }

}
