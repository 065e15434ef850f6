package com.zalvafen.upnp.util;

import android.util.Log;

/**
 * Log output of the UPnP controllers.
 */
public class Logger {
	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}
}
