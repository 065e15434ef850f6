package com.zalvafen.video.sxzg.beans.staticbean;

/**
 * A page of a paged static list.
 */
public class JsonPath {

	private String path;

	private int index;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
