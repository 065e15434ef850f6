package com.zalvafen.view.ad;

/**
 * 广告被关闭时的回调
 */
public interface AdCallback {
	void onAdClosed();
}
