/*
 * Thin wrappers that forward page, exit and event notifications to methods of com.b.a.d.a and log
 * each call under the caller's tag. Each call sits in a try block, so a failure there is logged
 * instead of reaching the caller.
 */
package com.zalvafen.video.sxzg.util;

import android.content.Context;

public class StatisticsUtils {

	/**
	 * 初始化
	 * 
	 * @param context
	 * @param tag
	 */
	public static void prepareStats(Context context, String tag) {
		try {
			// Throwable is caught here and in the two wrappers below, so errors as well as
			// exceptions from the call are logged and swallowed.
			com.b.a.d.a.a(context);
			Logger.info(tag, "QAS " + "NetStat.prepare(this); " + tag);
		} catch (Throwable e) {
			Logger.error(tag, "QAS " + "PREPARE --> " + e.toString());
		}
	}

	/**
	 * on resume
	 * 
	 * @param tag
	 */
	public static void onResumePage(String tag) {
		try {
			com.b.a.d.a.b();
			Logger.info(tag, "QAS " + "NetStat.onResumePage(); "
					+ tag);
		} catch (Throwable e) {
			Logger.error(tag, "QAS " + "ONRESUMEPAGE --> " + e.toString());
		}
	}

	/**
	 * on pause
	 * 
	 * @param tag
	 */
	public static void onPausePage(String tag) {
		try {
			com.b.a.d.a.a(tag);
			Logger.info(tag, "QAS " + "NetStat.onPausePage(" + tag + ");");
		} catch (Throwable e) {
			Logger.error(tag, "QAS " + "ONPAUSEPAGE --> " + e.toString());
		}
	}

	/**
	 * exit
	 * 
	 * @param tag
	 */
	public static void onExit(String tag) {
		try {
			com.b.a.d.a.a();
			Logger.info(tag, "QAS " + "NetStat.exit(); " + tag);
		} catch (Throwable e) {
			Logger.error(tag, "QAS " + "onOptionsItemSelected --> " + e.toString());
		}
	}
	
	/**
	 * 
	 * @param moduleCode 模块唯一标识
	 * @param actionCode 具体操作行为标识
	 * @param label 描述 
	 * @param tag 类名
	 */
	public static void onEvent(String moduleCode, String actionCode, String label, String tag) {
		try {
			// Only Exception is caught here, so an Error thrown by this call reaches the caller,
			// unlike in the other wrappers.
			com.b.a.d.a.a(moduleCode, actionCode, label);
			Logger.debug(tag, "QAS " + "NetStat.onEvent(" + "\""
					+ moduleCode + "\"" + ", " + "\"" + actionCode + "\""
					+ ", " + label + "); " + tag);
		} catch (Exception e) {
			Logger.debug("tag", e.toString());
		}
	}
}
