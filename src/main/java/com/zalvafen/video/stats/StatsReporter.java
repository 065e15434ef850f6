package com.zalvafen.video.stats;

import android.content.Context;

import com.zalvafen.video.sxzg.api.HttpSender;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.Logger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's usage statistics: the start, events (by numeric code, with a value), timed events,
 * errors and menu actions are recorded as they happen and sent to the statistics log at the
 * start and with each {@link #report(String)}. Records that could not be sent are kept for the
 * next send.
 */
public class StatsReporter {

	private static final String TAG = "StatsReporter";
	public static final String STATS_LOG_URL = "http://logs.video-stats.example/wlog.php";

	static final List<JSONObject> pending = new ArrayList<JSONObject>();

	private static boolean debugMode;
	private static String userId = "";

	private StatsReporter() {
	}

	/** Records the app's start (startType: how it was started) and sends what is recorded. */
	public static void appStart(Context context, String channel, String startType) {
		if (context == null) {
			throw new IllegalArgumentException("no context");
		}
		JSONObject start = record("start", 0, startType);
		try {
			start.put("channel", channel).put("package", context.getPackageName());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		send(null);
	}

	public static void onEvent(int code, String value) {
		record("event", code, value);
	}

	public static void onEventStart(int code, String value) {
		record("eventStart", code, value);
	}

	public static void onEventEnd(int code, String value) {
		record("eventEnd", code, value);
	}

	public static void reportEvent(int code, String value) {
		onEvent(code, value);
	}

	public static void reportError(int code, String value) {
		record("error", code, value);
	}

	public static void reportAction(int code, String value) {
		record("action", code, value);
	}

	/** Sends what is recorded, with the message (such as the user on exit). */
	public static void report(String message) {
		send(message);
	}

	public static void submit(String message) {
		report(message);
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void setUserId(String id) {
		userId = id == null ? "" : id;
	}

	private static JSONObject record(String kind, int code, String value) {
		JSONObject item = new JSONObject();
		try {
			item.put("type", kind).put("code", code).put("value", value == null ? "" : value)
					.put("time", System.currentTimeMillis());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		if (debugMode) {
			Logger.debug(TAG, item.toString());
		}
		synchronized (pending) {
			pending.add(item);
		}
		return item;
	}

	private static void send(final String message) {
		final List<JSONObject> batch;
		synchronized (pending) {
			batch = new ArrayList<JSONObject>(pending);
		}
		final String uid = userId;
		new Thread(TAG) {
			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("TYPE", "stats"));
				params.add(new BasicNameValuePair("UID", uid));
				params.add(new BasicNameValuePair("MSG", message == null ? "" : message));
				params.add(new BasicNameValuePair("DATA", new JSONArray(batch).toString()));
				try {
					String result = HttpSender.getInstance(null).submit(STATS_LOG_URL, params, null);
					if (new JSONObject(result).optInt("code", -1) == 0) {
						synchronized (pending) {
							pending.removeAll(batch);
						}
					}
				} catch (ApiException e) {
					Logger.error(TAG, "statistics not sent: %s", e.getMessage());
				} catch (JSONException e) {
					Logger.error(TAG, "statistics not sent: %s", e.getMessage());
				}
			}
		}.start();
	}
}
