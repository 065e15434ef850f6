package com.zalvafen.video.sxzg.beans.staticbean;

import com.zalvafen.video.sxzg.beans.RecommendData;
import java.util.List;

/**
 * A group of a module.
 */
public class DataStaticChildrenEntity {

	private List<RecommendData> data;

	public List<RecommendData> getData() {
		return data;
	}
}
