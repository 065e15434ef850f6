package com.zalvafen.video.sxzg.util;

import android.util.Log;

import com.zalvafen.video.sxzg.debug.DebugReportManager;

import java.util.Locale;

/**
 * The app's log: messages are printf patterns with their arguments. Debug and info lines are
 * written only in debug mode.
 */
public class Logger {

	private static boolean debugMode = false;

	public static void setDebugMode(Boolean debug) {
		debugMode = debug != null && debug.booleanValue();
	}

	public static boolean isDebugMode() {
		return debugMode;
	}

	public static boolean isDebug() {
		return debugMode;
	}

	/** Network traffic is logged in debug mode too. */
	public static boolean isNetDebug() {
		return debugMode;
	}

	public static boolean isInUnitTest() {
		return "robolectric".equals(android.os.Build.FINGERPRINT);
	}

	public static void debug(String tag, String msg, Object... args) {
		write(Log.DEBUG, tag, null, msg, args);
	}

	public static void d(String tag, String msg, Object... args) {
		write(Log.DEBUG, tag, null, msg, args);
	}

	public static void log(String tag, String msg, Object... args) {
		write(Log.DEBUG, tag, null, msg, args);
	}

	public static void logf(String tag, String msg, Object... args) {
		write(Log.DEBUG, tag, null, msg, args);
	}

	public static void print(String tag, String msg, Object... args) {
		write(Log.DEBUG, tag, null, msg, args);
	}

	public static void verbose(String tag, String msg, Object... args) {
		write(Log.VERBOSE, tag, null, msg, args);
	}

	public static void info(String tag, String msg, Object... args) {
		write(Log.INFO, tag, null, msg, args);
	}

	public static void i(String tag, String msg, Object... args) {
		write(Log.INFO, tag, null, msg, args);
	}

	public static void warn(String tag, String msg, Object... args) {
		write(Log.WARN, tag, null, msg, args);
	}

	public static void error(String tag, String msg, Object... args) {
		write(Log.ERROR, tag, null, msg, args);
	}

	public static void error(String tag, Throwable e, String msg, Object... args) {
		write(Log.ERROR, tag, e, msg, args);
	}

	private static void write(int priority, String tag, Throwable e, String msg, Object... args) {
		String text = msg;
		if (msg != null && args != null && args.length > 0) {
			text = String.format(Locale.CHINA, msg, args);
		}
		if (e != null) {
			text = text + "\n" + Log.getStackTraceString(e);
		}
		if (debugMode || priority >= Log.WARN) {
			Log.println(priority, tag == null ? "" : tag, text == null ? "null" : text);
		}
		if (priority == Log.ERROR) {                // errors are listed on the debug screen
			DebugReportManager.getInstance().addReport(tag, 100, android.os.Process.myPid(),
					new Throwable().getStackTrace()[2].getLineNumber(), 0, text);
		}
	}
}
