package com.zalvafen.video.sxzg.beans;

import com.zalvafen.video.sxzg.beans.staticbean.StaticClick;
import java.util.List;

/**
 * The events page.
 */
public class InteractiveEntity {

	private String introduce;

	public String getIntroduce() {
		return introduce;
	}

	public static class InteractiveBean extends StaticClick {

		private String activityjoin;

		private String cover;

		private String endTime;

		private String startTime;

		private String title;

		public String getActivityjoin() {
			return activityjoin;
		}

		public String getCover() {
			return cover;
		}

		public String getEndTime() {
			return endTime;
		}

		public String getStartTime() {
			return startTime;
		}

		public String getTitle() {
			return title;
		}
	}

	public static class InteractiveListEntity {

		private List<InteractiveBean> data;

		public List<InteractiveBean> getData() {
			return data;
		}
	}
}
