package com.zalvafen.video.sxzg.beans;

import java.util.List;

/**
 * A group of a module: its title and items.
 */
public class RecommendChildren {

	private String categoryname;

	private String clickParam;

	private int clickType;

	private List<RecommendData> data;

	private int index;

	private String indexname;

	public String getCategoryname() {
		return categoryname;
	}

	public String getClickParam() {
		return clickParam;
	}

	public int getClickType() {
		return clickType;
	}

	public List<RecommendData> getData() {
		return data;
	}

	public int getIndex() {
		return index;
	}

	public String getIndexname() {
		return indexname;
	}
}
