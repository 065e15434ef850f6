package com.zalvafen.video.sxzg.beans;

/**
 * Holds one introduction text and nothing else.
 */
public class RuleInfo {
	private String introduce;

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	
	
}
