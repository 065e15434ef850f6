package com.zalvafen.video.sxzg.beans;

/**
 * A lottery winner in a prize group.
 */
public class LotteryListItem {

	private String groupName;

	private String mobile;

	private String prizeName;

	public String getGroupName() {
		return groupName;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPrizeName() {
		return prizeName;
	}
}
