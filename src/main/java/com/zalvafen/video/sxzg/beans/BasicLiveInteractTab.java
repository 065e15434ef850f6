package com.zalvafen.video.sxzg.beans;

/**
 * A tab of a tabbed page: its name, the static path of its page and its type.
 */
public class BasicLiveInteractTab {

	private String name;

	private String path;

	private int type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
