package com.zalvafen.sdk_auth_ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.zalvafen.sdk_auth_ui.utils.ULog;

/**
 * 短代订购: 服务器受理后, 把订购短信 smsContent 发到上行号码 smsUpCode
 */
public class TelecomSDKService extends Service {
    public static final String ACTION_SMS_SEND = "com.zalvafen.sdk_auth_ui.service.ACTION_SMS_SEND";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_SMS_SEND.equals(intent.getAction())) {
            String content = intent.getStringExtra("smsContent");
            String upCode = intent.getStringExtra("smsUpCode");
            if (TextUtils.isEmpty(content) || TextUtils.isEmpty(upCode)) {
                ULog.warn("TelecomSDKService: no sms content or up code");
            } else {
                SmsManager.getDefault().sendTextMessage(upCode, null, content, null, null);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
