package com.zalvafen.http;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;
import com.zalvafen.video.sxzg.api.HttpSender;
import com.zalvafen.video.sxzg.api.ServerAddress;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.ResponseInfo;
import com.zalvafen.video.sxzg.beans.UserBean;
import com.zalvafen.video.sxzg.util.ApiException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** The senders reach the configured server and read the gateway's envelope. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

	private HttpServer server;
	private String setting;
	private final List<String> seen = new ArrayList<String>();

	@Before
	public void start() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			int b;
			while ((b = in.read()) != -1) {
				body.write(b);
			}
			String query = exchange.getRequestURI().getRawQuery();
			String request = exchange.getRequestURI().getPath() + "?" + (query != null ? query : body.toString("UTF-8"));
			seen.add(request);
			String answer = request.contains("f=bad") ? "{\"code\":112,\"msg\":\"refused\"}"
					: request.contains("f=auth") ? "{\"code\":136,\"msg\":\"order first\"}"
					: "{\"code\":0,\"msg\":\"ok\",\"info\":{\"uid\":\"u1\",\"token\":\"t1\"}}";
			byte[] bytes = answer.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		});
		server.start();
		setting = System.getProperty(ServerAddress.SETTING);
		System.setProperty(ServerAddress.SETTING, "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void stop() {
		if (setting == null) {
			System.clearProperty(ServerAddress.SETTING);
		} else {
			System.setProperty(ServerAddress.SETTING, setting);
		}
		server.stop(0);
	}

	@Test
	public void syncSenderPostsTheFormToTheConfiguredServer() throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("ac", "user"));
		params.add(new BasicNameValuePair("f", "queryUserInfo"));
		params.add(new BasicNameValuePair("k", "a b&c"));
		String body = HttpSender.getInstance(RuntimeEnvironment.getApplication())
				.request("https://backend.video-service.example/v2/Live?", params);
		assertTrue(body.contains("\"uid\":\"u1\""));
		assertEquals("/v2/Live?ac=user&f=queryUserInfo&k=a+b%26c", seen.get(0));
	}

	@Test
	public void syncSenderReportsAnUnreachableServerAsNetworkError() {
		System.setProperty(ServerAddress.SETTING, "http://127.0.0.1:1");
		try {
			HttpSender.getInstance(RuntimeEnvironment.getApplication()).request("http://logs.video-stats.example/wlog.php?a=1");
			fail();
		} catch (ApiException e) {
			assertEquals(ApiException.NETWORK_ERROR, e.getCode());
		}
	}

	@Test
	public void volleyRequestIsParsedOrFailsWithTheEnvelope() throws Exception {
		final Object[] result = new Object[2];
		ApiRequest<ResponseInfo<UserBean>> request = new ApiRequest<ResponseInfo<UserBean>>(
				new ApiRequest.ResponseListener<ResponseInfo<UserBean>>() {
					@Override
					public void onSuccess(ResponseInfo<UserBean> response) {
						result[0] = response;
					}

					@Override
					public void onFailure(Response response) {
						result[1] = response;
					}
				});
		RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
		queue.start();
		TypeToken<ResponseInfo<UserBean>> type = new TypeToken<ResponseInfo<UserBean>>() {
		};
		queue.add(request.createRequest("https://backend.video-service.example/v2/Internet?ac=login&f=login", type));
		waitFor(result, 0);
		assertNull(result[1]);
		assertEquals("t1", ((ResponseInfo<UserBean>) result[0]).getInfo().getToken());

		queue.add(request.createRequest("https://backend.video-service.example/v2/Internet?ac=login&f=bad", type));
		waitFor(result, 1);
		assertEquals(112, ((Response) result[1]).getCode());
		assertEquals("refused", ((Response) result[1]).getMsg());

		// "not entitled" is an answer for the success listener, not a failure
		result[0] = null;
		queue.add(request.createRequest("https://backend.video-service.example/v2/Internet?ac=auth&f=auth", type));
		waitFor(result, 0);
		assertEquals(136, ((Response) result[0]).getCode());
		queue.stop();
	}

	private static void waitFor(Object[] result, int index) throws InterruptedException {
		for (int i = 0; i < 500 && result[index] == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
