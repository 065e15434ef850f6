package com.zalvafen.video.sxzg.beans.staticbean;

import com.zalvafen.video.sxzg.beans.RecommendData;
import java.util.List;

/**
 * A category of a module: its name, click and items.
 */
public class DataStaticCategorysEntity {

	private String categoryname;

	private String clickParam;

	private int clickType;

	private List<RecommendData> data;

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
}
