package com.zalvafen.video.sxzg.beans;

import java.util.List;

/**
 * The episodes of a series.
 */
public class SeriesBean {

	private List<VideoBeans> data;

	private int total;

	public List<VideoBeans> getData() {
		return data;
	}

	public int getTotal() {
		return total;
	}

	public static class VideoBeans {

		private String contentId;

		private String contentType;

		private String cover;

		private String himgM7;

		private String productId;

		private String seriesId;

		private String title;

		public String getContentId() {
			return contentId;
		}

		public String getContentType() {
			return contentType;
		}

		public String getCover() {
			return cover;
		}

		public void setCover(String cover) {
			this.cover = cover;
		}

		public String getHimgM7() {
			return himgM7;
		}

		public String getProductId() {
			return productId;
		}

		public String getSeriesId() {
			return seriesId;
		}

		public String getTitle() {
			return title;
		}
	}
}
