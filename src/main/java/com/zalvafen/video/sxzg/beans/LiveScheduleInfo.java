package com.zalvafen.video.sxzg.beans;

/**
 * A programme of a live channel.
 */
public class LiveScheduleInfo {

	/** The programme's interactions as the server sends them: a JSON array in a string. */
	private String aclist;

	private String activityid;

	private String activityname;

	private String contentId;

	private String endTime;

	private String imgM4;

	private int isedit;

	private int isrecord;

	private String liveName;

	private int liveType;

	private String lmessageid;

	private String lotteryid;

	private String lotteryname;

	private String messagename;

	private String productTag;

	private String productid;

	private String remindFlag;

	private String startTime;

	private int state;

	private String title;

	private String pId;

	private String selected;

	public String tvDuration;

	public String getAclist() {
		return aclist;
	}

	public String getActivityid() {
		return activityid;
	}

	public String getActivityname() {
		return activityname;
	}

	public String getContentId() {
		return contentId;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getImgM4() {
		return imgM4;
	}

	public int getIsedit() {
		return isedit;
	}

	public int getIsrecord() {
		return isrecord;
	}

	public String getLiveName() {
		return liveName;
	}

	public void setLiveName(String liveName) {
		this.liveName = liveName;
	}

	public int getLiveType() {
		return liveType;
	}

	public String getLmessageid() {
		return lmessageid;
	}

	public String getLotteryid() {
		return lotteryid;
	}

	public String getLotteryname() {
		return lotteryname;
	}

	public String getMessagename() {
		return messagename;
	}

	public String getProductTag() {
		return productTag;
	}

	public void setProductTag(String productTag) {
		this.productTag = productTag;
	}

	public String getProductid() {
		return productid;
	}

	public String getRemindFlag() {
		return remindFlag;
	}

	public void setRemindFlag(String remindFlag) {
		this.remindFlag = remindFlag;
	}

	public String getStartTime() {
		return startTime;
	}

	public int getState() {
		return state;
	}

	public String getTitle() {
		return title;
	}

	public String getpId() {
		return pId;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}
}
