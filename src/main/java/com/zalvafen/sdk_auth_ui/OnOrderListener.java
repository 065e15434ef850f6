package com.zalvafen.sdk_auth_ui;

/**
 * 订购结果回调
 */
public interface OnOrderListener {
    void OnOrderPre();

    void OnOrderSuccess(String result);

    void OnOrderFail(String result);

    void OnOrderCancel();
}
