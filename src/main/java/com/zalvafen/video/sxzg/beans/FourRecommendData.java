/*
 * Groups four RecommendData slots, data1 to data4, each set and read on its own. Any slot may be
 * left null, and there is no list form, so callers address each position by name.
 */
package com.zalvafen.video.sxzg.beans;

public class FourRecommendData {

	private RecommendData data1;
	private RecommendData data2;
	private RecommendData data3;
	private RecommendData data4;
	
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
	
	
	
}
