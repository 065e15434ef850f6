package com.zalvafen.video.sxzg.beans;

/**
 * An interaction attached to a live programme.
 */
public class Aclist {

	private int areatype;

	private String content;

	private String contenttype;

	private String name;

	private int type;

	public int getAreatype() {
		return areatype;
	}

	public String getContent() {
		return content;
	}

	public String getContenttype() {
		return contenttype;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}
}
