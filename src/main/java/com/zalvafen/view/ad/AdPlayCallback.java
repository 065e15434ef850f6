package com.zalvafen.view.ad;

/**
 * 前置广告播完时的回调，收到后开始播放正片
 */
public interface AdPlayCallback {
	void onAdFinished();
}
