package com.zalvafen.video.sxzg.beans;

/**
 * Holds two recommendation slots, and either one may be null.
 */
public class TwoRecommendData {

	private RecommendData data1;

	private RecommendData data2;

	public RecommendData getData1() {
		return data1;
	}

	public void setData1(RecommendData data1) {
		this.data1 = data1;
	}

	public RecommendData getData2() {
		return data2;
	}

	public void setData2(RecommendData data2) {
		this.data2 = data2;
	}

}
