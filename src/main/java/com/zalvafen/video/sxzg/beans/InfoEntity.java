package com.zalvafen.video.sxzg.beans;

/**
 * A news page entry.
 */
public class InfoEntity {

	private int pageType;

	public int getPageType() {
		return pageType;
	}
}
