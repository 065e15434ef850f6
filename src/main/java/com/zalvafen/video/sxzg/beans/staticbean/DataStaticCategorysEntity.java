package com.zalvafen.video.sxzg.beans.staticbean;

import com.zalvafen.video.sxzg.beans.RecommendData;
import java.util.List;

/**
 * A category of a module: its name, click and items.
 */
public class DataStaticCategorysEntity extends StaticClick {

	private String categoryname;

	private List<RecommendData> data;

	public String getCategoryname() {
		return categoryname;
	}

	public List<RecommendData> getData() {
		return data;
	}
}
