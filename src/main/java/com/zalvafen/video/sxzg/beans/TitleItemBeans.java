package com.zalvafen.video.sxzg.beans;

import com.zalvafen.video.sxzg.beans.staticbean.StaticClick;

/**
 * A tab of the news home.
 */
public class TitleItemBeans extends StaticClick {

	private String name;

	private int sortId;

	private int type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSortId(int sortId) {
		this.sortId = sortId;
	}

	public void setType(int type) {
		this.type = type;
	}
}
