package com.zalvafen.http;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvafen.testsupport.StandInServer;
import com.zalvafen.video.sxzg.api.HttpSender;
import com.zalvafen.video.sxzg.api.ServerAddress;
import com.zalvafen.video.sxzg.beans.NoticeMsgBean;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.ResponseInfo;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Gateway calls of both senders reach the stand-in server and come back parsed. */
@RunWith(RobolectricTestRunner.class)
public class StandInCallsTest {

	@Test
	public void noticesComeBackThroughApiRequest() throws Exception {
		System.setProperty(ServerAddress.SETTING, StandInServer.start());
		final Object[] result = new Object[2];
		ApiRequest<ResponseInfo<NoticeMsgBean>> request = new ApiRequest<ResponseInfo<NoticeMsgBean>>(
				new ApiRequest.ResponseListener<ResponseInfo<NoticeMsgBean>>() {
					@Override
					public void onSuccess(ResponseInfo<NoticeMsgBean> response) {
						result[0] = response;
					}

					@Override
					public void onFailure(Response response) {
						result[1] = response;
					}
				});
		RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
		queue.start();
		queue.add(request.createRequest("https://backend.video-service.example/v2/Internet?ac=notice&f=getNotice",
				new TypeToken<ResponseInfo<NoticeMsgBean>>() {
				}));
		for (int i = 0; i < 500 && result[0] == null && result[1] == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		queue.stop();
		assertNull(result[1]);
		NoticeMsgBean notices = ((ResponseInfo<NoticeMsgBean>) result[0]).getInfo();
		assertEquals(notices.getNoticeMsg().isEmpty() ? 0 : 1, notices.getNotice());
	}

	@Test
	public void wrongPasswordIsRefusedThroughHttpSender() throws Exception {
		System.setProperty(ServerAddress.SETTING, StandInServer.start());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("ac", "login"));
		params.add(new BasicNameValuePair("f", "userlogin"));
		params.add(new BasicNameValuePair("uname", "nobody-registered"));
		params.add(new BasicNameValuePair("upass", "x"));
		String body = HttpSender.getInstance(RuntimeEnvironment.getApplication()).request(params);
		Response response = new Gson().fromJson(body, Response.class);
		assertEquals(1001, response.getCode());
	}
}
