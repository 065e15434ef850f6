package com.zalvafen.sdk_auth_ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 保存在 SharedPreferences 里的 token 和记住的账号密码
 */
public class SpUtils {
    private static final String NAME = "sdk_auth_ui";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getToken(Context context) {
        return prefs(context).getString("token", "");
    }

    public static void saveToken(Context context, String token) {
        prefs(context).edit().putString("token", token).commit();
    }

    public static String getAccount(Context context) {
        return prefs(context).getString("account", "");
    }

    public static void saveAccount(Context context, String account) {
        prefs(context).edit().putString("account", account).commit();
    }

    public static String getPassword(Context context) {
        return prefs(context).getString("password", "");
    }

    public static void savePassword(Context context, String password) {
        prefs(context).edit().putString("password", password).commit();
    }
}
