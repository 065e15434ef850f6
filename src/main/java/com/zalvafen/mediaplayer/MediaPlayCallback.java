package com.zalvafen.mediaplayer;

/**
 * 播放/暂停通知，由播放器所在的页面实现（暂停广告等）
 */
public interface MediaPlayCallback {
	void onMediaPlay();

	void onMediaPause();
}
