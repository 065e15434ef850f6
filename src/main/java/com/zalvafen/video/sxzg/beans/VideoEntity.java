package com.zalvafen.video.sxzg.beans;

import com.zalvafen.video.sxzg.beans.staticbean.StaticClick;
import java.util.List;

/**
 * A page of videos under info.
 */
public class VideoEntity extends Response {

	private VidoeInfo info;

	public VidoeInfo getInfo() {
		return info;
	}

	public static class VidoeInfo {

		private List<VideoBean> data;

		private List<VideoBean> point;

		private int total;

		public List<VideoBean> getData() {
			return data;
		}

		public List<VideoBean> getPoint() {
			return point;
		}

		public int getTotal() {
			return total;
		}

		public static class VideoBean extends StaticClick {

			private String playCount;

			private String seriescount;

			private String contentId, productId, title, description, imgM7, himgM7, cover, categoryId;

			private int contentType;

			public String getPlayCount() {
				return playCount;
			}

			public String getSeriescount() {
				return seriescount;
			}

			public String getContentId() {
				return contentId;
			}

			public String getProductId() {
				return productId;
			}

			public String getTitle() {
				return title;
			}

			public String getDescription() {
				return description;
			}

			public String getImgM7() {
				return imgM7;
			}

			public String getHimgM7() {
				return himgM7;
			}

			public String getCover() {
				return cover;
			}

			public String getCategoryId() {
				return categoryId;
			}

			public int getContentType() {
				return contentType;
			}
		}
	}
}
