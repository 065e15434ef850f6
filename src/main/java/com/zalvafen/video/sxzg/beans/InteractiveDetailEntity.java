package com.zalvafen.video.sxzg.beans;

import java.util.List;

/**
 * The detail of an event.
 */
public class InteractiveDetailEntity {

	private List<InteractiveDetailBean> data;

	public List<InteractiveDetailBean> getData() {
		return data;
	}

	public static class InteractiveDetailBean {

		private String activityId;

		private String cover;

		private String description;

		private int isSign;

		private String rulepath;

		private String title;

		private String winpath;

		public String getActivityId() {
			return activityId;
		}

		public String getCover() {
			return cover;
		}

		public String getDescription() {
			return description;
		}

		public int getIsSign() {
			return isSign;
		}

		public String getRulepath() {
			return rulepath;
		}

		public String getTitle() {
			return title;
		}

		public String getWinpath() {
			return winpath;
		}
	}
}
