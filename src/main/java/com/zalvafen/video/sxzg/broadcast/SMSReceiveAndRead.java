package com.zalvafen.video.sxzg.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.constants.ApiConstants;
import com.zalvafen.video.sxzg.notification.NotificationHandler;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.Logger;

import java.util.regex.Pattern;

/**
 * <p>
 * 广播接收者，接收短信广播
 * </p>
 */
public class SMSReceiveAndRead extends BroadcastReceiver {
	private static final String tag = SMSReceiveAndRead.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug(tag, "onReceive " + intent.getAction());
		try {
			Logger.debug(tag, " accept message2 ");
			Logger.debug(tag, " accept message1 ");
			Bundle bundle = intent.getExtras();
			Logger.debug(tag, "bundle.toString--->" + bundle.toString());
			Object[] pds = (Object[]) bundle.get("pdus");
			if (pds != null) {
				SmsMessage[] sms = new SmsMessage[pds.length];
				Logger.debug(tag, "SmsMessage length = " + sms.length);
				for (int i = 0; i < pds.length; i++) {
					Logger.debug(tag, "sms[" + i + "] = " + sms[i]);
					sms[i] = SmsMessage.createFromPdu((byte[]) pds[i]);

					// 如果号码不允许通过，则 return, 不对短信进行处理
					if (!isNumberAllowed(context, sms[i].getOriginatingAddress())) {
						return;
					}

					String msgBody = sms[i].getDisplayMessageBody();
					handleMessageBody(context, msgBody);
				}
			} else {
				String msgBody = bundle.getString("body");
				String msgAddress = bundle.getString("address");
				if (msgAddress != null && msgBody != null) {
					if (isNumberAllowed(context, msgAddress)) {
						handleMessageBody(context, msgBody);
					}
				} else {
					Logger.debug(tag, "body--->" + msgBody + "   address--->" + msgAddress);
				}
			}
		} catch (Throwable e) {
			Logger.error(tag, "Throwable " + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * 判断指定号码是否允许通过
	 */
	private boolean isNumberAllowed(Context context, String number) {
		Logger.debug(tag, "number = " + number);
		if (!TextUtils.isEmpty(number)) {
			// 号码接受白名单设计
			if (number.equals("106500000") || number.equals("100000")) {
				return true;
			} else if (CommonUtils.getAllowedSmsNumbers(context).contains(number)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 解析短信内容
	 */
	private void handleMessageBody(Context context, String msgBody) {
		Logger.debug(tag, "msgBody = " + msgBody);
		Logger.debug(tag, "chkMessage(context, msgBody) = " + isValidMessage(context, msgBody));
		if (isValidMessage(context, msgBody)) {
			String cmd = msgBody.substring(msgBody.indexOf("[") + 1);
			String msg[] = cmd.split("\\]|\\[", 4);
			Logger.debug(tag, "msg length = " + msg.length);
			if (msg.length == 4 || msg.length == 2) {
				String httpstr = msg[msg.length - 1].trim();
				if (msg.length == 4 && httpstr != null && !"".equals(httpstr) && httpstr.startsWith("http")) {
					Logger.debug(tag, "http start is true ");
					Message m = new Message();
					m.what = 2;
					m.obj = msgBody;

					// 短信ID
					ApiConstants.smsId = TextUtils.isEmpty(msg[2]) ? ApiConstants.smsId : msg[2];

					new NotificationHandler(context).sendMessage(m);

					abortBroadcast();
				}
			}

		}
	}

	/**
	 * 验证短信的合法性
	 * 
	 * @param context
	 * @param msg
	 * @return 有效性
	 */
	private boolean isValidMessage(Context context, String msg) {
		Logger.debug(tag, "*****check message******");
		Pattern p = Pattern.compile(context.getString(R.string.sms_chk_string) + "\\[.{1,20}\\][^\\[\\]]{1,50}\\[(" + "(\\s|[\\da-zA-Z]{2,10})??"
				+ ")\\].{1,100}");
		return msg != null && p.matcher(msg.trim()).matches();
	}
}
