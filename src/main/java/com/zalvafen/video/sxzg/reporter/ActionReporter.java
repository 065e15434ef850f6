package com.zalvafen.video.sxzg.reporter;

import android.os.Handler;
import android.os.Looper;

import com.zalvafen.http.ResponseCallback;
import com.zalvafen.video.sxzg.api.HttpSender;
import com.zalvafen.video.sxzg.beans.ActionReport;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.Logger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Collects the user's actions ({@link ActionReport}s) while the app runs and sends them, as one
 * JSON list, to the action log. What was sent leaves the list; what failed stays for the next
 * send.
 */
public class ActionReporter {

	private static final String TAG = "ActionReporter";
	public static final String ACTION_LOG_URL = "https://api.video-portal.example/service/log/clientActionLog";
	/** The request code the callback is given. */
	public static final int REQUEST_ACTION_LOG = 14;

	private static ActionReporter instance;

	private final List<ActionReport> reports = Collections.synchronizedList(new ArrayList<ActionReport>());

	private ActionReporter() {
	}

	public static synchronized ActionReporter getInstance() {
		if (instance == null) {
			instance = new ActionReporter();
		}
		return instance;
	}

	/** The reports not sent yet; callers add to it. */
	public List<ActionReport> getReports() {
		return reports;
	}

	public List<ActionReport> getReportList() {
		return getReports();
	}

	public List<ActionReport> getActionReports() {
		return getReports();
	}

	public List<ActionReport> getReportQueue() {
		return getReports();
	}

	/**
	 * Sends the collected reports off the calling thread; the callback, if any, hears on the main
	 * thread. Nothing is sent while the list is empty.
	 */
	public void sendReport(final ResponseCallback<String> callback) {
		final List<ActionReport> batch;
		synchronized (reports) {
			batch = new ArrayList<ActionReport>(reports);
		}
		if (batch.isEmpty()) {
			return;
		}
		new Thread("ActionReporter") {
			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("action", ActionReport.listToJson(batch)));
				Response failure = null;
				String result = null;
				try {
					result = HttpSender.getInstance(null).request(ACTION_LOG_URL, params);
					JSONObject json = new JSONObject(result);
					if (json.optInt("code", -1) == 0) {
						reports.removeAll(batch);
					} else {
						failure = response(json.optInt("code", -1), json.optString("msg"));
					}
				} catch (ApiException e) {
					failure = response(e.getCode(), e.getMessage());
				} catch (JSONException e) {
					failure = response(-1, e.getMessage());
				}
				if (failure != null) {
					Logger.error(TAG, "action log not sent: %s", failure.getMsg());
				}
				if (callback != null) {
					final Response fail = failure;
					final String res = result;
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							if (fail == null) {
								callback.onRequestSuccess(REQUEST_ACTION_LOG, res);
							} else {
								callback.onRequestFail(REQUEST_ACTION_LOG, fail);
							}
						}
					});
				}
			}
		}.start();
	}

	private static Response response(int code, String msg) {
		Response res = new Response();
		res.setCode(code);
		res.setMsg(msg);
		return res;
	}
}
