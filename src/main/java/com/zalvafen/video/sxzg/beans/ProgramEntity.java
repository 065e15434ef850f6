package com.zalvafen.video.sxzg.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Live programmes of a channel page.
 */
public class ProgramEntity {

	public static class ProgramVideoBean {

		@DatabaseTable(tableName = "program")
		public static class ProgramVideo {

			@DatabaseField(id = true)
			private String id;

			@DatabaseField
			private String contentId;

			@DatabaseField
			private String cover;

			@DatabaseField
			private String title;

			@DatabaseField
			private String categoryName;

			@DatabaseField
			private String liveCategoryId;

			@DatabaseField
			private String freeLiveId;

			@DatabaseField
			private int iconindex;

			public void setId(String id) {
				this.id = id;
			}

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
