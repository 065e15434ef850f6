package com.zalvafen.sdk_auth_ui;

import android.widget.TextView;

/**
 * 获取验证码按钮和它的倒计时秒数, 由 CountdownTask 刷新
 */
class AuthView {
    final AuthDialog authDialog;
    TextView button;
    int remaining;

    AuthView(AuthDialog dialog) {
        this.authDialog = dialog;
    }
}
