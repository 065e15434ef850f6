package com.zalvafen.d.pay;

import android.support.v4.app.FragmentActivity;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalvafen.http.ApiRequest;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.pay.alipay.AlipayTask;
import com.zalvafen.video.sxzg.api.HttpSender;
import com.zalvafen.video.sxzg.beans.AuthBean;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.ResponseInfo;
import com.zalvafen.video.sxzg.util.AppConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方支付：先向服务器下支付单（alipayPay / weChatPay），再由支付宝（AlipayTask）或微信（PayReq）支付<br/>
 * 支付宝的结果以请求码3回到回调；微信的结果由 .wxapi.WXPayEntryActivity 以广播 com.wxpay.broadcast 送回<br/>
 */
public class PayServiceImpl implements PayService {

    /** 与 WXPayEntryActivity 相同的微信应用id */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    @Override
    public void createOrder(final FragmentActivity activity, final int payType, String contentId, AuthBean.Product product,
                            final ResponseCallback<Response> callback) {
        callback.onPreRequest(3);
        ApiRequest<ResponseInfo<Map<String, String>>> request = new ApiRequest<ResponseInfo<Map<String, String>>>(
                new ApiRequest.ResponseListener<ResponseInfo<Map<String, String>>>() {
                    @Override
                    public void onSuccess(ResponseInfo<Map<String, String>> response) {
                        Map<String, String> order = response.getInfo() == null ? new HashMap<String, String>() : response.getInfo();
                        if (payType == 1) {
                            if (!new AlipayTask().payAsync(activity, order.get("orderInfo"), callback)) {
                                callback.onRequestFail(3, response);
                            }
                        } else {
                            PayReq req = new PayReq();
                            req.appId = WX_APP_ID;
                            req.partnerId = order.get("partnerId");
                            req.prepayId = order.get("prepayId");
                            req.packageValue = order.get("package");
                            req.nonceStr = order.get("nonceStr");
                            req.timeStamp = order.get("timeStamp");
                            req.sign = order.get("sign");
                            WXAPIFactory.createWXAPI(activity, WX_APP_ID).sendReq(req);
                        }
                    }

                    @Override
                    public void onFailure(Response error) {
                        callback.onRequestFail(3, error);
                    }
                });
        Map<String, String> params = new HashMap<String, String>();
        params.put("ac", "user");
        params.put("f", payType == 1 ? com.zalvafen.video.sxzg.beans.Request.Value.ALIPAYPAY : "weChatPay");
        params.put("clienttype", "3");
        params.put("token", text(AppConfig.getInstance().getDeviceToken()));
        params.put("uid", text(AppConfig.getInstance().getUserId()));
        params.put("productId", text(product.getProductId()));
        params.put("productName", text(product.getProductName()));
        params.put("productDesc", text(product.getProductDesc() == null ? product.getProductName() : product.getProductDesc()));
        params.put("amount", String.valueOf(product.getFee()));
        params.put("subcount", "1");
        params.put("purchaseType", String.valueOf(product.getPurchaseType()));
        params.put("contentId", text(contentId));
        Request<ResponseInfo<Map<String, String>>> order = request.createRequest(HttpSender.DEFAULT_URL, params, null,
                new TypeToken<ResponseInfo<Map<String, String>>>() {});
        order.setTag(3);
        AppConfig.getInstance().getRequestQueue().add(order);
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    @Override
    public void cancelRequest(int requestCode) {
        AppConfig.getInstance().getRequestQueue().cancelAll(requestCode);
    }
}
