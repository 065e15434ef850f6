package com.zalvafen.video.sxzg.beans;

/**
 * Holds up to seven separate recommendation slots, and any slot may be null.
 */
public class SevenRecommendData {

	private RecommendData data1;
	private RecommendData data2;
	private RecommendData data3;
	private RecommendData data4;
	private RecommendData data5;
	private RecommendData data6;
	private RecommendData data7;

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

	public RecommendData getData3() {
		return data3;
	}

	public void setData3(RecommendData data3) {
		this.data3 = data3;
	}

	public RecommendData getData4() {
		return data4;
	}

	public void setData4(RecommendData data4) {
		this.data4 = data4;
	}

	public RecommendData getData5() {
		return data5;
	}

	public void setData5(RecommendData data5) {
		this.data5 = data5;
	}

	public RecommendData getData6() {
		return data6;
	}

	public void setData6(RecommendData data6) {
		this.data6 = data6;
	}

	public RecommendData getData7() {
		return data7;
	}

	public void setData7(RecommendData data7) {
		this.data7 = data7;
	}

}
