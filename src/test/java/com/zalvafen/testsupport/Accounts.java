package com.zalvafen.testsupport;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.http.user.UserServiceImpl;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.UserBean;
import com.zalvafen.video.sxzg.ui.activity.LoadingActivity;
import com.zalvafen.video.sxzg.util.AppConfig;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * Test helper: a fresh account on the stand-in server, logged in through the app's own login call
 * after the launcher has fetched the device token.
 */
public final class Accounts {

	private static int seq;

	/** The launcher that the last login started from. */
	public static LoadingActivity home;

	private Accounts() {
	}

	/** Idles the main looper until the condition holds (at most about 20 s). */
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 1000 && !condition.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}

	/** Registers a new phone (or, with mail, e-mail) account, logs it in and returns its uid. */
	public static String login(boolean mail) throws Exception {
		final String base = StandInServer.start();
		// each test is a fresh install: the app starts from its launcher and fetches its device token
		AppConfig.getInstance().reset();
		OpenHelperManager.setHelper(null);
		home = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		idleUntil(() -> AppConfig.getInstance().getDeviceToken() != null);
		String account = (mail ? "buyer" : "137") + (System.currentTimeMillis() % 100000) + (seq++) + (mail ? "@example.com" : "");
		if (!mail) {                                   // a phone registers with the code sent to it
			call(base + "/v2/Internet?ac=sendMessage&f=sendMsg&phone=" + account, "GET");
		}
		call(base + "/v2/Internet?ac=user&f=userRegister&accountNo=" + account + "&upass=pay12345"
				+ (mail ? "" : "&checkNo=" + sentCode(account)), "GET");
		final Object[] result = new Object[1];
		new UserServiceImpl().login(account, "pay12345", new ResponseCallback<UserBean>() {
			@Override
			public void onRequestSuccess(int requestCode, UserBean user) {
				result[0] = user;
			}

			@Override
			public void onRequestFail(int requestCode, Response response) {
				result[0] = response;
			}
		});
		idleUntil(() -> result[0] != null);
		return ((UserBean) result[0]).getInfo().getUid();
	}

	/** After a test: the app's database helper of this test's install is not handed to the next test. */
	public static void leave() {
		AppConfig.getInstance().reset();
		OpenHelperManager.setHelper(null);
	}

	/** The stand-in's test-only call: the user has paid. */
	public static void markPaid(String uid) throws Exception {
		call(StandInServer.start() + "/_test/paid?uid=" + uid, "POST");
	}

	/** The stand-in's test-only call: the SMS code last sent to the phone and not used yet (waits for it). */
	public static String sentCode(String phone) throws Exception {
		final String[] code = new String[1];
		idleUntil(() -> {
			code[0] = new org.json.JSONObject(StandInServer.read(StandInServer.start() + "/_test/sms?phone=" + phone))
					.getJSONObject("info").getString("code");
			return !code[0].isEmpty();
		});
		return code[0];
	}

	private static void call(String url, String method) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod(method);
		if (c.getResponseCode() != 200) {
			throw new IllegalStateException(url + " answered " + c.getResponseCode());
		}
		c.getInputStream().close();
	}
}
