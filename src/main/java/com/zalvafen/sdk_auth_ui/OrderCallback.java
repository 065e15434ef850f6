/*
 * Reacts to the outcome of a payment: success starts a subscription task with the stored order
 * data, and failure reports the code and message to the order listener as JSON.
 */
package com.zalvafen.sdk_auth_ui;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.zalvafen.sdk_auth_ui.auth.PayListener;
import com.zalvafen.sdk_auth_ui.bean.OrderEntity;
import com.zalvafen.sdk_auth_ui.task.BmsSubscribeTask;

import java.util.HashMap;

class OrderCallback implements PayListener {

	final TysxOA tysx;
	final Context context;
	final OnOrderListener listener;
	OrderCallback(TysxOA tysx, Context context,OnOrderListener orderListener) {
		this.tysx = tysx;
		this.context=context;
		this.listener=orderListener;
	}

	@Override
	public void onSuccess(int code, String msg) {// 支付成功
		// Passes the listener on to the subscription task, so onSuccess never calls it directly.
		BmsSubscribeTask task = new BmsSubscribeTask(context, listener, true);
		Bundle entity=OrderEntity.getOrderEntity();
		task.execute(entity);
	}

	@Override
	public void onFailure(int code, String msg) {// 支付失败
		if (listener != null) {

			// If Gson fails, the exception is printed and the listener is still called, with null.
			String result=null;
			try {
				HashMap<String,Object> hMap=new HashMap<String, Object>();
				hMap.put("code", code);
				hMap.put("msg", msg);
				Gson gson = new Gson();
				result = gson.toJson(hMap);
			} catch (Exception e) {
				e.printStackTrace();
			}

			listener.OnOrderFail(result);
		}
	}
}
