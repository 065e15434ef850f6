package com.zalvafen.sdk_auth_ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.zalvafen.sdk_auth_ui.OnSecondConfirmListener;
import com.zalvafen.sdk_auth_ui.utils.ULog;

/**
 * 短代订购的二次确认: 收到 SmsCodeTask 的广播后, 把服务器给的确认内容回复到下行号码
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION_SMS_CODE_SEND = "com.zalvafen.sdk_auth_ui.SMS_CODE_SEND_ACTIOIN";

    private static OnSecondConfirmListener secondConfirmListener;

    public static void setSecondConfirmListener(OnSecondConfirmListener listener) {
        secondConfirmListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_SMS_CODE_SEND.equals(intent.getAction())) {
            return;
        }
        String reply = intent.getStringExtra("replyContent");
        String downCode = intent.getStringExtra("smsDownCode");
        if (TextUtils.isEmpty(reply) || TextUtils.isEmpty(downCode)) {
            ULog.warn("second confirm: no reply content or down code");
            return;
        }
        SmsManager.getDefault().sendTextMessage(downCode, null, reply, null, null);
    }
}
