package com.zalvafen.sdk_auth_ui;

/**
 * 修改密码结果回调, result 为服务器返回的 json
 */
public interface OnModifyListener {
    void onModifyPwdClick(String result);
}
