package com.zalvafen.sdk_auth_ui.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;

/**
 * 终端信息, 参数拼接, 签名摘要和短信相关的工具
 */
public class SmsUtils {

    /** 本网(电信)的 SIM 运营商代码 */
    private static final String[] LOCAL_OPERATORS = {"46003", "46005", "46011"};

    /**
     * 带颜色和字号(sp)的文字
     */
    public static CharSequence colorText(String text, String color, String size) {
        SpannableString s = new SpannableString(text);
        s.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new AbsoluteSizeSpan(Integer.parseInt(size), true), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /**
     * 小写十六进制的 MD5 摘要 (UTF-8)
     */
    public static String digest(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new SdkException(e.getMessage(), 5950);
        } catch (UnsupportedEncodingException e) {
            throw new SdkException(e.getMessage(), 5950);
        }
    }

    /**
     * name=value&name=value, encode 为 true 时值按 UTF-8 做 URL 编码
     */
    public static String formatParams(List<NameValuePair> pairs, boolean encode) {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair pair : pairs) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = pair.getValue() == null ? "" : pair.getValue();
            try {
                sb.append(pair.getName()).append('=').append(encode ? URLEncoder.encode(value, "UTF-8") : value);
            } catch (UnsupportedEncodingException e) {
                sb.append(value);
            }
        }
        return sb.toString();
    }

    public static String joinParams(List pairs, boolean encode) {
        return formatParams(pairs, encode);
    }

    public static String getTerminal() {
        return Build.MODEL;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getImsi(Context context) {
        try {
            String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 请求时间, 如 20240131235959
     */
    public static String getTimestamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    /**
     * SIM 卡是否属于本网
     */
    public static boolean isLocalUser(Context context) {
        String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        if (TextUtils.isEmpty(operator)) {
            return false;
        }
        for (String local : LOCAL_OPERATORS) {
            if (local.equals(operator)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 发本应用内的广播, 带 replyContent, smsDownCode 和附加的 extras
     */
    public static void sendBroadcast(Context context, String replyContent, String smsDownCode, Bundle extras, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("replyContent", replyContent);
        intent.putExtra("smsDownCode", smsDownCode);
        context.sendBroadcast(intent);
    }
}
