package com.zalvafen.video.sxzg.beans;

/**
 * Live programmes of a channel page.
 */
public class ProgramEntity {

	public static class ProgramVideoBean {

		public static class ProgramVideo {

			private String contentId;

			private String cover;

			private String title;

			private String categoryName;

			private String liveCategoryId;

			private String freeLiveId;

			private int iconindex;

			public String getContentId() {
				return contentId;
			}

			public void setContentId(String contentId) {
				this.contentId = contentId;
			}

			public String getCover() {
				return cover;
			}

			public void setCover(String cover) {
				this.cover = cover;
			}

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getCategoryName() {
				return categoryName;
			}

			public void setCategoryName(String categoryName) {
				this.categoryName = categoryName;
			}

			public String getLiveCategoryId() {
				return liveCategoryId;
			}

			public void setLiveCategoryId(String liveCategoryId) {
				this.liveCategoryId = liveCategoryId;
			}

			public String getFreeLiveId() {
				return freeLiveId;
			}

			public void setFreeLiveId(String freeLiveId) {
				this.freeLiveId = freeLiveId;
			}

			public int getIconindex() {
				return iconindex;
			}

			public void setIconindex(int iconindex) {
				this.iconindex = iconindex;
			}
		}
	}
}
