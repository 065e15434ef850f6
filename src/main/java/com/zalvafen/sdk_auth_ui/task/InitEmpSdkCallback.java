/*
 * Callback that receives either the parsed init bean or a failure code and message.
 */
package com.zalvafen.sdk_auth_ui.task;

import com.zalvafen.sdk_auth_ui.bean.InitEmpSdkBean;

/**
 * Emp初始化回调
 */

public interface InitEmpSdkCallback {
    void onInitSuccess(InitEmpSdkBean result);
    void onInitFail(int code, String msg);
}
