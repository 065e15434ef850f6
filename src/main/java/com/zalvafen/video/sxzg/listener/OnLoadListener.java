package com.zalvafen.video.sxzg.listener;

/** Told that a view finished loading its content. */
public interface OnLoadListener {
	void onLoaded();
}
