package com.zalvafen.video.sxzg.reporter;

import android.content.Context;

import com.zalvafen.video.sxzg.api.HttpSender;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.Logger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The crash log in the app's files folder (the crash handler writes exception.log): more text can
 * be added to it, and it is sent to the server's client error log, after which the file is
 * removed.
 */
public class CrashReporter {

	private static final String TAG = "CrashReporter";

	private static CrashReporter instance;

	private CrashReporter() {
	}

	public static synchronized CrashReporter getInstance() {
		if (instance == null) {
			instance = new CrashReporter();
		}
		return instance;
	}

	/** Adds the text, on its own line, to the log file in the app's files folder. */
	public synchronized void writeLog(Context context, String fileName, String text) {
		if (text == null || text.length() == 0) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), fileName), true);
			out.write((text + "\n").getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			Logger.error(TAG, e, "cannot write %s", fileName);
		}
	}

	/**
	 * Sends the log file with the text after it, off the calling thread; once the server has it the
	 * file is removed. Nothing is sent when both are empty.
	 */
	public void uploadLog(Context context, String fileName, String text) {
		final File file = new File(context.getFilesDir(), fileName);
		final String log = read(file) + (text == null ? "" : text);
		if (log.length() == 0) {
			return;
		}
		new Thread("CrashReporter") {
			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("ac", "log"));
				params.add(new BasicNameValuePair("f", "clientErrorLog"));
				params.add(new BasicNameValuePair("errorInfo", log));
				try {
					String result = HttpSender.getInstance(null).request(params);
					if (new JSONObject(result).optInt("code", -1) == 0) {
						synchronized (CrashReporter.this) {
							file.delete();
						}
					}
				} catch (ApiException e) {
					Logger.error(TAG, "log not sent: %s", e.getMessage());
				} catch (JSONException e) {
					Logger.error(TAG, "log not sent: %s", e.getMessage());
				}
			}
		}.start();
	}

	private synchronized String read(File file) {
		if (!file.exists()) {
			return "";
		}
		try {
			InputStream in = new FileInputStream(file);
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			while ((n = in.read(chunk)) != -1) {
				buf.write(chunk, 0, n);
			}
			in.close();
			return buf.toString("UTF-8");
		} catch (IOException e) {
			return "";
		}
	}
}
