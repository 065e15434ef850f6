package com.zalvafen.sdk_auth_ui.utils;

import android.util.Log;

/**
 * SDK 日志
 */
public class ULog {
    private static final String TAG = "sdk_auth_ui";

    public static void verbose(String msg) {
        Log.v(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String msg) {
        info(msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }
}
