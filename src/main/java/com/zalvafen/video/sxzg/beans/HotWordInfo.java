package com.zalvafen.video.sxzg.beans;

/**
 * A hot search word.
 */
public class HotWordInfo {

	private String keyword;

	public String getKeyword() {
		return keyword;
	}
}
