package com.zalvafen.sdk_auth_ui;

/**
 * 登录结果回调, result 为服务器返回的 json
 */
public interface OnLoginListener {
    void OnLoginClick(String result);
}
