package com.zalvafen.sdk_auth_ui.auth;

/**
 * EMP 支付结果回调
 */
public interface PayListener {
    void onSuccess(int code, String msg);

    void onFailure(int code, String msg);
}
