package com.zalvafen.video.sxzg.beans;

import java.util.List;

/**
 * A page of gold trade records.
 */
public class TradRecordBean extends Response {

	private List<TransactionDetailsBean> info;

	public List<TransactionDetailsBean> getInfo() {
		return info;
	}

	public static class TransactionDetailsBean {

		private int beanCount;

		private String createTime;

		private String id;

		private String name;

		public int getBeanCount() {
			return beanCount;
		}

		public String getCreateTime() {
			return createTime;
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}
