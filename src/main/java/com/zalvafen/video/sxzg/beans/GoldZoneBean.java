package com.zalvafen.video.sxzg.beans;

/**
 * The gold zone account books.
 */
public class GoldZoneBean<T> {

	private T accBooks;

	public T getAccBooks() {
		return accBooks;
	}

	public static class AccBook {

		private String endDate;

		private String initBalance;

		private String status;

		public String getEndDate() {
			return endDate;
		}

		public String getInitBalance() {
			return initBalance;
		}

		public String getStatus() {
			return status;
		}
	}
}
