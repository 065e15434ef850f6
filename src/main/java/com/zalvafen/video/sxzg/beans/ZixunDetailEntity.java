package com.zalvafen.video.sxzg.beans;

/**
 * A news detail.
 */
public class ZixunDetailEntity {

	private String title;

	private String description;

	private String content;

	private String himgM7;

	private String cover;

	private String updatetime;

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getContent() {
		return content;
	}

	public String getHimgM7() {
		return himgM7;
	}

	public String getCover() {
		return cover;
	}

	public String getUpdatetime() {
		return updatetime;
	}
}
