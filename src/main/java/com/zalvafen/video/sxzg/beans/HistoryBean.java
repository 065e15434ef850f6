package com.zalvafen.video.sxzg.beans;

import com.zalvafen.video.sxzg.beans.staticbean.StaticClick;

/**
 * A played video of the history.
 */
public class HistoryBean extends StaticClick {

	private String contentId;

	private String contentName;

	private String contentType;

	private String himgM7;

	private int length;

	private int playedtime;

	private String time;

	public boolean isSelected;

	public String getContentId() {
		return contentId;
	}

	public String getContentName() {
		return contentName;
	}

	public String getContentType() {
		return contentType;
	}

	public String getHimgM7() {
		return himgM7;
	}

	public int getLength() {
		return length;
	}

	public int getPlayedtime() {
		return playedtime;
	}

	public String getTime() {
		return time;
	}
}
