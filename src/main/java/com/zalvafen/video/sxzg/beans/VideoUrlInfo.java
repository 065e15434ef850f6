package com.zalvafen.video.sxzg.beans;

import java.util.Map;

/**
 * The download addresses of a video by resolution.
 */
public class VideoUrlInfo {

	private Map<String, Quality> resolutions;

	private String title;

	public Map<String, Quality> getResolutions() {
		return resolutions;
	}

	public String getTitle() {
		return title;
	}

	public static class Quality {

		private String playUrl;

		private String qualityid;

		private String resolution;

		public String getPlayUrl() {
			return playUrl;
		}

		public String getQualityid() {
			return qualityid;
		}

		public String getResolution() {
			return resolution;
		}
	}
}
