package com.zalvafen.video.sxzg.beans;

import com.zalvafen.video.sxzg.beans.staticbean.JsonPath;
import java.util.List;

/**
 * The pages of the news home.
 */
public class InfoPage {

	private List<JsonPath> data;

	public List<JsonPath> getData() {
		return data;
	}
}
