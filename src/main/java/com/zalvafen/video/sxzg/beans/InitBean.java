package com.zalvafen.video.sxzg.beans;

import java.util.List;

/**
 * The start-up settings of index/getJsonPath: splash images, round time and service numbers.
 */
public class InitBean {

	private Info info;

	public Info getInfo() {
		return info;
	}

	public static class Info {

		private Image imagelist;

		private long RoundTime;

		private List<String> phoneNum;

		public long getRoundTime() {
			return RoundTime;
		}

		public Image getImageist() {
			return imagelist;
		}

		/** The service numbers, comma separated. */
		public String toPhoneNumString() {
			StringBuilder sb = new StringBuilder();
			if (phoneNum != null) {
				for (String num : phoneNum) {
					if (sb.length() > 0) {
						sb.append(',');
					}
					sb.append(num);
				}
			}
			return sb.toString();
		}

		public static class Image {

			private List<String> srclist;

			private String end;

			public String getEnd() {
				return end;
			}

			public List<String> getSrcList() {
				return srclist;
			}

			/** The image addresses, separated by '|' as the splash reads them. */
			public String toSrcListString() {
				StringBuilder sb = new StringBuilder();
				if (srclist != null) {
					for (String src : srclist) {
						if (sb.length() > 0) {
							sb.append('|');
						}
						sb.append(src);
					}
				}
				return sb.toString();
			}
		}
	}
}
