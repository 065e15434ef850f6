package com.zalvafen.video.sxzg.bridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.zalvafen.video.sxzg.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 提供日志输出的桥接类
 * 
 * 
 */
public class ProxyBridge {
	private static final String TAG = "ProxyBridge";
	private Context context = null;

	private Map<String, String> cacheMap;

	public ProxyBridge(Context c) {
		context = c;

		cacheMap = new HashMap<String, String>();
	}

	@JavascriptInterface
	public void showLog(String arg) {
		Logger.debug(TAG, arg);
	}

	@JavascriptInterface
	public void showLog(String localLogName, String arg) {
		Logger.debug(localLogName, arg);
	}

}
