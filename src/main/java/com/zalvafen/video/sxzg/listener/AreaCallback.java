package com.zalvafen.video.sxzg.listener;

/** Called back by a home module once its area is bound. */
public interface AreaCallback {
	void onCallback();
}
