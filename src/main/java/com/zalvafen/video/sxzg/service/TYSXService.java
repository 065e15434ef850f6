package com.zalvafen.video.sxzg.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.zalvafen.http.ResponseCallback;
import com.zalvafen.net.message.MessageApiImpl;
import com.zalvafen.video.sxzg.beans.MessageBean;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.ResponseInfo;
import com.zalvafen.video.sxzg.notification.NotificationHandler;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.Logger;

import java.util.ArrayList;

/**
 * The background service started after launch, on a network change and by the boot alarm: it
 * fetches the pushed messages and puts each in the status bar (through {@link NotificationHandler}),
 * then stops. The time of the last fetch is what NetChangeReceiver reads.
 */
public class TYSXService extends Service {

	private static final String TAG = "TYSXService";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		new MessageApiImpl().loadMessages(this, new ResponseCallback<ResponseInfo<ArrayList<MessageBean>>>() {
			@Override
			public void onRequestSuccess(int requestCode, ResponseInfo<ArrayList<MessageBean>> result) {
				if (result != null && result.getInfo() != null) {
					NotificationHandler handler = new NotificationHandler(TYSXService.this);
					for (MessageBean message : result.getInfo()) {
						handler.sendMessage(Message.obtain(handler, 1, message));
					}
				}
				CommonUtils.setLastUpdateTime(TYSXService.this, System.currentTimeMillis());
				stopSelf(startId);
			}

			@Override
			public void onRequestFail(int requestCode, Response response) {
				Logger.error(TAG, "messages not loaded: %s", response == null ? null : response.getMsg());
				stopSelf(startId);
			}
		});
		return START_NOT_STICKY;
	}
}
