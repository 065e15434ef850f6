package com.zalvafen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * MyWebView的WebViewClient：链接在本WebView内打开，并记录页面是否正在加载
 */
public class MyWebViewClient extends WebViewClient {

	private boolean loading;

	public MyWebViewClient(Context context) {
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		loading = true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		loading = false;
	}
}
