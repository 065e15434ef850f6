package com.zalvafen.video.sxzg.beans;

import java.util.List;

/**
 * A page of lottery winners.
 */
public class LotteryListInfoEntity {

	private List<LotteryListDataList> dataList;

	private int total;

	public List<LotteryListDataList> getDataList() {
		return dataList;
	}

	public int getTotal() {
		return total;
	}
}
