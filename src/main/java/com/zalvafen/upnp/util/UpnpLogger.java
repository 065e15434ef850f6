package com.zalvafen.upnp.util;

import android.util.Log;

/**
 * Log output of the media control point (device search).
 */
public class UpnpLogger {
	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
