package com.zalvafen.video.sxzg.beans;

import android.content.Context;
import android.os.Bundle;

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

			/** Extra attributes a search asks for, shown in the large result rows. */
			public static String[] getOtherAttrForMovie() {
				return new String[] { "director", "cast", "region", "host", "guests", "issueNo", "cpname",
						"productName", "updatetime", "seriescount", "playCount", "contentMode" };
			}

			private String title;

			private String description;

			private String contentId;

			private String productId;

			private String productName;

			private String categoryId;

			private int contentType;

			private int contentMode;

			private String cover;

			private String imgM7;

			private String himgM7;

			private String himgM6;

			private String director;

			private String cast;

			private String region;

			private String host;

			private String guests;

			private String issueNo;

			private String cpname;

			private String updatetime;

			public String getTitle() {
				return title;
			}

			public String getDescription() {
				return description;
			}

			public String getContentId() {
				return contentId;
			}

			public String getProductId() {
				return productId;
			}

			public String getProductName() {
				return productName;
			}

			public String getCategoryId() {
				return categoryId;
			}

			public int getContentType() {
				return contentType;
			}

			public int getContentMode() {
				return contentMode;
			}

			public String getCover() {
				return cover;
			}

			public String getImgM7() {
				return imgM7;
			}

			public String getHimgM7() {
				return himgM7;
			}

			public String getHimgM6() {
				return himgM6;
			}

			public String getDirector() {
				return director;
			}

			public String getCast() {
				return cast;
			}

			public String getRegion() {
				return region;
			}

			public String getHost() {
				return host;
			}

			public String getGuests() {
				return guests;
			}

			public String getIssueNo() {
				return issueNo;
			}

			public String getCpname() {
				return cpname;
			}

			public String getUpdatetime() {
				return updatetime;
			}

			public String getPlayCount() {
				return playCount;
			}

			public String getSeriescount() {
				return seriescount;
			}

			/** Opens what the click type names with this video's id, as a home item hands on its own. */
			@Override
			public void dealWithClickType(Context context, Bundle bundle) {
				if (bundle == null) {
					bundle = new Bundle();
				}
				bundle.putString("contentId", contentId);
				bundle.putString("auth_action", "play_video");
				super.dealWithClickType(context, bundle);
			}
		}
	}
}
