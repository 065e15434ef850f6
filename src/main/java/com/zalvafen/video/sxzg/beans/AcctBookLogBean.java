package com.zalvafen.video.sxzg.beans;

/**
 * One entry of the gold account log.
 */
public class AcctBookLogBean {

	private String money;

	private String streamingNo;

	private String timestamp;

	public String getMoney() {
		return money;
	}

	public String getStreamingNo() {
		return streamingNo;
	}

	public String getTimestamp() {
		return timestamp;
	}
}
