package com.zalvafen.d.pay;

import android.support.v4.app.FragmentActivity;

import com.zalvafen.http.BaseApi;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.video.sxzg.beans.AuthBean;
import com.zalvafen.video.sxzg.beans.Response;

/**
 * 第三方支付
 */
public interface PayService extends BaseApi {

    /**
     * 下支付单并支付，结果以请求码3回到回调
     *
     * @param payType 1 支付宝，2 微信
     */
    void createOrder(FragmentActivity activity, int payType, String contentId, AuthBean.Product product,
                     ResponseCallback<Response> callback);
}
