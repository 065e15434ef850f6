package com.zalvafen.video.sxzg.beans;

/**
 * A lottery winner.
 */
public class LotteryListDataList {

	private String mobile;

	private String prizeName;

	public String getMobile() {
		return mobile;
	}

	public String getPrizeName() {
		return prizeName;
	}
}
