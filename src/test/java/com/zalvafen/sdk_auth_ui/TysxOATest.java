package com.zalvafen.sdk_auth_ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.zalvafen.sdk_auth_ui.auth.EmpPayManager;
import com.zalvafen.sdk_auth_ui.bean.OrderEntity;
import com.zalvafen.sdk_auth_ui.crypto.HexAesCipher;
import com.zalvafen.sdk_auth_ui.service.TelecomSDKService;
import com.zalvafen.sdk_auth_ui.utils.SmsUtils;
import com.zalvafen.testsupport.StandInServer;
import com.zalvafen.video.sxzg.api.ServerAddress;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The auth SDK as a caller uses it, against a small local server that checks what it is sent. */
@RunWith(RobolectricTestRunner.class)
public class TysxOATest {
	private static final String HOST = "https://api.video-portal.example/v2";
	private HttpServer server;
	private final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private Activity activity;
	private String serverSetting;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			Map<String, String> q = new TreeMap<String, String>();
			for (String kv : exchange.getRequestURI().getRawQuery().split("&")) {
				String[] p = kv.split("=", 2);
				q.put(p[0], URLDecoder.decode(p.length > 1 ? p[1] : "", "UTF-8"));
			}
			requests.add(q);
			q.put(" path", exchange.getRequestURI().getPath());
			byte[] body = reply(q).getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		serverSetting = System.getProperty(ServerAddress.SETTING);
		System.setProperty(ServerAddress.SETTING, "http://127.0.0.1:" + server.getAddress().getPort());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop(0);
		if (serverSetting == null) {
			System.clearProperty(ServerAddress.SETTING);
		} else {
			System.setProperty(ServerAddress.SETTING, serverSetting);
		}
		EmpPayManager.setPaid(false);
	}

	/** The server's answers: a right password logs in; a product id names the order's answer. */
	private static String reply(Map<String, String> q) {
		String f = q.get("f");
		if ("userlogin".equals(f)) {
			return "secret".equals(q.get("upass")) ? "{\"code\":0,\"msg\":\"ok\",\"token\":\"t1\"}" : "{\"code\":848,\"msg\":\"wrong password\"}";
		}
		if ("initialSDK".equals(f)) {
			return "{\"code\":0,\"msg\":\"ok\",\"info\":{\"empAppId\":\"e1\",\"empSecret\":\"s1\"}}";
		}
		String product = q.get("productId");
		if ("garbled".equals(product)) {
			return "<html>busy</html>";
		}
		if ("nocode".equals(product)) {
			return "{\"msg\":\"ok\"}";
		}
		return "paid".equals(product) ? "{\"code\":0,\"msg\":\"ok\"}" : "{\"code\":709997,\"msg\":\"pay first\"}";
	}

	/** The README's example: log in through the dialog, then subscribe, against the stand-in server. */
	@Test
	public void logInAndSubscribeAgainstTheStandInServer() throws Exception {
		String standIn = StandInServer.start();
		System.setProperty(ServerAddress.SETTING, standIn);
		TysxOA oa = new TysxOA();
		JSONObject login = new JSONObject(logIn(oa, "13800000001", "pass1234"));
		assertEquals(0, login.getInt("code"));
		oa.setUserToken(activity, login.getString("token"));

		Listener unpaid = new Listener();
		oa.order(activity, order("1", "1000000095"), unpaid, null);
		await(() -> unpaid.outcome != null);
		assertEquals("fail", unpaid.outcome);
		try {
			markPaid(standIn, "1");
			Listener paid = new Listener();
			oa.order(activity, order("1", "1000000095"), paid, null);
			await(() -> paid.outcome != null);
			assertEquals("success", paid.outcome);
		} finally {
			markPaid(standIn, "0");
		}
	}

	@Test
	public void loginDialogSendsASignedRequestAndHandsBackTheReply() {
		String result = logIn(new TysxOA(), "13300000000", "secret");

		assertTrue(result, result.contains("\"code\":0"));
		Map<String, String> q = requests.get(0);
		assertEquals("/v2/Internet", q.remove(" path"));
		assertEquals("app1", q.get("appid"));
		assertEquals("dev1", q.get("devid"));
		assertFalse(q.containsValue("key1"));
		String time = q.get("time");
		assertEquals(SmsUtils.digest("key11app11" + time), q.get("loginKey"));
		StringBuilder signed = new StringBuilder();
		for (Map.Entry<String, String> e : q.entrySet()) {
			if (!e.getKey().equals("time") && !e.getKey().equals("sign")) {
				signed.append(signed.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
			}
		}
		assertEquals(SmsUtils.digest(signed + "&time=" + time + "&key1"), q.get("sign"));
	}

	@Test
	public void aSubscriptionSucceedsOnlyOnCodeZero() {
		for (String product : new String[] {"paid", "denied", "garbled", "nocode"}) {
			for (String paymode : new String[] {"1", "2"}) {
				shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46003");
				OrderEntity entity = order(paymode, product);
				Listener l = new Listener();
				new TysxOA().order(activity, entity, l, null);
				await(() -> l.outcome != null);
				assertEquals(product + " by " + paymode, "paid".equals(product) ? "success" : "fail", l.outcome);
				Intent sms = shadowOf(activity.getApplication()).getNextStartedService();
				assertEquals(product + " by " + paymode, "paid".equals(product) && paymode.equals("2"), sms != null);
				if (sms != null) {
					assertEquals(TelecomSDKService.ACTION_SMS_SEND, sms.getAction());
					assertEquals("10001", sms.getStringExtra("smsUpCode"));
				}
			}
		}
	}

	@Test
	public void empPayInitGetsItsArgumentsInPlaceAndThePaymentAnswersUnpaid() {
		Listener unpaid = new Listener();
		new TysxOA().order(activity, order("3", "paid"), unpaid, null);
		await(() -> unpaid.outcome != null);
		assertEquals("fail", unpaid.outcome);
		Map<String, String> init = requests.get(0);
		assertEquals("initialSDK", init.get("f"));
		assertEquals("app1", init.get("appid"));
		assertEquals("dev1", init.get("devid"));
		assertFalse(init.containsValue("key1"));

		EmpPayManager.setPaid(true);
		Listener paid = new Listener();
		new TysxOA().order(activity, order("3", "paid"), paid, null);
		await(() -> paid.outcome != null);
		assertEquals("success", paid.outcome);
		assertEquals("empBmsSubscribe", requests.get(requests.size() - 1).get("f"));
	}

	@Test
	public void hexAesCipherEncryptsAndDecrypts() {
		String sealed = HexAesCipher.encrypt("seed", "13300000000");
		assertNotEquals("13300000000", sealed);
		assertEquals("13300000000", HexAesCipher.decrypt("seed", sealed));
	}

	private String logIn(TysxOA oa, String account, String password) {
		final String[] result = new String[1];
		oa.login(activity, HOST, "dev1", "app1", "key1", new OnLoginListener() {
			@Override
			public void OnLoginClick(String r) {
				result[0] = r;
			}
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		List<EditText> inputs = views(dialog.getWindow().getDecorView(), EditText.class);
		inputs.get(0).setText(account);
		inputs.get(1).setText(password);
		button(dialog, "登录").performClick();
		await(() -> result[0] != null);
		return result[0];
	}

	/** The stand-in server's test-only switch: the one way to make its user entitled. */
	private static void markPaid(String base, String paid) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + "/_test/paid?uid=10001&paid=" + paid).openConnection();
		c.setRequestMethod("POST");
		assertEquals(200, c.getResponseCode());
		c.disconnect();
	}

	private static OrderEntity order(String paymode, String product) {
		OrderEntity e = new OrderEntity();
		e.paymode = paymode;
		e.url = HOST;
		e.appId = "app1";
		e.devId = "dev1";
		e.appSecret = "key1";
		e.productId = product;
		e.contentId = "c1";
		e.purchaseType = "0";
		e.smsContent = "DG1";
		e.smsUpCode = "10001";
		e.smsDownCode = "10002";
		return e;
	}

	static class Listener implements OnOrderListener {
		volatile String outcome;

		public void OnOrderPre() {
		}

		public void OnOrderSuccess(String result) {
			outcome = "success";
		}

		public void OnOrderFail(String result) {
			outcome = "fail";
		}

		public void OnOrderCancel() {
			outcome = "cancel";
		}
	}

	private static void await(java.util.function.BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	private static Button button(Dialog dialog, String label) {
		for (Button b : views(dialog.getWindow().getDecorView(), Button.class)) {
			if (label.contentEquals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + label);
	}

	private static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(views(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}
}
