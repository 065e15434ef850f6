package com.zalvafen.video.sxzg.beans;

/**
 * The two counts are kept as strings, so callers must parse them before doing any arithmetic.
 */
public class SpitBean {

	private String pid;
	private String topcount;
	private String downcount;

	public String getDowncount() {
		return downcount;
	}

	public void setDowncount(String downcount) {
		this.downcount = downcount;
	}

	public String getTopcount() {
		return topcount;
	}

	public void setTopcount(String topcount) {
		this.topcount = topcount;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

}
