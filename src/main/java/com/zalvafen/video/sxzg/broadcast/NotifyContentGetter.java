package com.zalvafen.video.sxzg.broadcast;

import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.api.HttpSender;
import com.zalvafen.video.sxzg.beans.MessageBean;
import com.zalvafen.video.sxzg.beans.ResponseInfo;
import com.zalvafen.video.sxzg.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * <p>
 * 通知静默订阅请求线程，组装订阅请求参数，取回通知内容交给状态栏（handler 的消息 1）
 * </p>
 */
public class NotifyContentGetter extends Thread {
	private Context context;
	private Handler handler;

	public NotifyContentGetter(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		Logger.debug("NotifyContentGet", "run");
		String url = context.getString(R.string.notify_content_list_get_url);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		params.add(new BasicNameValuePair("IMSI", tm.getSubscriberId()));// 手机IMSI的编号
		params.add(new BasicNameValuePair("userName", "")); // 用户名
		params.add(new BasicNameValuePair("Params", SubscriptionParams.joinSubscriptionParams(context))); // 订阅参数，从内容提供者中读出并组合

		Logger.debug("NotifyContentGet", "url = " + url);
		try {
			ResponseInfo<ArrayList<MessageBean>> result = new Gson().fromJson(HttpSender.getInstance(context).request(url, params),
					new TypeToken<ResponseInfo<ArrayList<MessageBean>>>() {
					}.getType());
			if (result != null && result.getCode() == 0 && result.getInfo() != null) {
				for (MessageBean message : result.getInfo()) {
					handler.sendMessage(handler.obtainMessage(1, message));
				}
			}
		} catch (Exception e) {
			Logger.error("NotifyContentGet", e.toString());
		}
	}
}
