/*
 * Sets up a WebView with JavaScript, built-in zoom, a zoom density chosen from the screen density,
 * and an app-specific WebViewClient. Every loadUrl call is first passed through
 * ServerAddress.resolve. Downloads are handed to whichever activity can view the URL. Touch
 * handling can be set to drop move events, which keeps the page from scrolling.
 */
package com.zalvafen.view;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.api.ServerAddress;
import com.zalvafen.video.sxzg.util.Logger;

public class MyWebView extends WebView {
	public static final String TAG = MyWebView.class.getSimpleName();

	/**
	 * True by default; when false, onTouchEvent drops ACTION_MOVE events.
	 */
	private boolean motionEventEnabled = true;
	private Context context;

	private MyWebViewClient myWebViewClient;

	/**
	 * Does not download anything itself: it opens the URL with an ACTION_VIEW intent, and only
	 * logs if no installed activity handles it.
	 */
	class ExternalDownloadListener implements DownloadListener {

		private final String tag = ExternalDownloadListener.class.getName();
		private Context context;

		public ExternalDownloadListener(Context context) {
			super();
			this.context = context;
		}

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {

			StringBuilder sb = new StringBuilder();
			sb.append("ExternalDownloadListener.onDownloadStart(...)" + "\n");
			sb.append("url                = " + url + "\n");
			sb.append("userAgent          = " + userAgent + "\n");
			sb.append("contentDisposition = " + contentDisposition + "\n");
			sb.append("mimetype           = " + mimetype + "\n");
			sb.append("contentLength      = " + contentLength);
			Logger.debug(tag, sb.toString());
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Logger.error(tag, "Couldn't find activity to view mimetype: "
						+ mimetype);
			}
		}
	}

	public MyWebView(Context context) {
		super(context);
		this.context = context;
		initWebView();
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initWebView();
	}

	public MyWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initWebView();
	}

	/**
	 * 初始化WebView设置
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		Logger.debug(TAG, "Init()");
		setVerticalScrollbarOverlay(true);
		getSettings().setJavaScriptEnabled(true); //允许js
		getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH); //设置为高优先级
		setFocusable(true);
		getSettings().setBuiltInZoomControls(true); //显示&启用内建缩放组件
		getSettings().setSupportZoom(true);
		getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
		// The client is kept in a field so that stopLoading can update its loading flag.
		myWebViewClient = new MyWebViewClient(context);
		setWebViewClient(myWebViewClient);
		setWebChromeClient(new WebChromeClient());
		getSettings().setDefaultZoom(getZoomDensity(context));
		setDownloadListener(new ExternalDownloadListener(context)); //设置下载监听器
		setBackgroundColor(Color.TRANSPARENT);
		// The transparent color set above is replaced by this drawable background.
		setBackgroundResource(R.drawable.webview_backgound);
	}

	@Override
	public void loadUrl(String url) {

		Logger.debug(TAG, "url:" + url);
		// Callers may pass any form that ServerAddress.resolve accepts; the WebView receives only
		// the resolved string.
		super.loadUrl(ServerAddress.resolve(url));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * Despite the name, passing false turns off move handling and true turns it back on.
	 */
	public void setNOMotionEvent(boolean enable) {
		this.motionEventEnabled = enable;
	}

	@Override
	public void stopLoading() {
		super.stopLoading();
		// Keeps the client's loading state in step when loading is stopped from outside.
		myWebViewClient.setLoading(false);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		Logger.debug(TAG, "bNoMotionEvent:" + motionEventEnabled);
		
		//motionEventEnabled默认为true,为false时忽略MOVE事件.
		if(motionEventEnabled == false && ev.getAction() == MotionEvent.ACTION_MOVE)
		{
			return false;
		}

		final boolean isClickable = isClickable();

		if (isClickable) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_UP:

				break;
			default:
				break;
			}
		}

		Logger.debug(TAG, "onTouchEvent");
		// A clickable view reports every event as consumed even when WebView itself did not handle
		// it.
		if (super.onTouchEvent(ev) || isClickable) {
			return true;
		}

		return false;
	}

	/**
	 * 根据屏幕密度返回webview的默认缩放.
	 * @param ctx
	 * @return
	 */
	public WebSettings.ZoomDensity getZoomDensity(Context ctx) {
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		// For example, 120 dpi gives CLOSE and 240 dpi gives FAR. Any other value, such as 320 or
		// 480, falls back to MEDIUM, the same as 160.
		switch (dm.densityDpi) {

		// 小屏，小字体
		case 120:
			return WebSettings.ZoomDensity.CLOSE;

		// 中屏，中字体
		case 160:
			return WebSettings.ZoomDensity.MEDIUM;

		// 大屏，大字体
		case 240:
			return WebSettings.ZoomDensity.FAR;
		}

		return WebSettings.ZoomDensity.MEDIUM;
	}
}
