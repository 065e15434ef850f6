package com.zalvafen.video.sxzg.listener;

/** Told that the list footer was tapped. */
public interface FooterListener {
	void onFooterClick();
}
