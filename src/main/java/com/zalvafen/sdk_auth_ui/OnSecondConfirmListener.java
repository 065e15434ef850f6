package com.zalvafen.sdk_auth_ui;

/**
 * 短代订购的二次确认监听, 由 SMSBroadcastReceiver 持有
 */
public interface OnSecondConfirmListener {
}
