package com.zalvafen.video.sxzg.beans.staticbean;

import com.zalvafen.video.sxzg.beans.RecommendData;
import java.util.List;

/**
 * A column of a module: its name, icon and items, and the page its tap opens.
 */
public class DataStaticColumnsEntity extends StaticClick {

	private String columnname;

	private List<RecommendData> data;

	private String icon;

	public String getColumnname() {
		return columnname;
	}

	public List<RecommendData> getData() {
		return data;
	}

	public String getIcon() {
		return icon;
	}
}
