package com.zalvafen.video.sxzg.beans;

import java.util.List;

/**
 * A module of a static page: its area code, title label, links, and data.
 */
public class RecommendArea {

	private int areaCode;

	private List<RecommendChildren> categorys;

	private List<RecommendChildren> children;

	private List<RecommendData> data;

	private RecommendData label;

	private RecommendData link;

	private RecommendData more;

	private List<RecommendChildren> tabs;

	private List<RecommendData> tags;

	private String areaName;

	public int getAreaCode() {
		return areaCode;
	}

	public List<RecommendChildren> getCategorys() {
		return categorys;
	}

	public List<RecommendChildren> getChildren() {
		return children;
	}

	public List<RecommendData> getData() {
		return data;
	}

	public void setData(List<RecommendData> data) {
		this.data = data;
	}

	public RecommendData getLabel() {
		return label;
	}

	public RecommendData getLink() {
		return link;
	}

	public RecommendData getMore() {
		return more;
	}

	public List<RecommendChildren> getTabs() {
		return tabs;
	}

	public List<RecommendData> getTags() {
		return tags;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
}
