package com.zalvafen.video.sxzg.beans.staticbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.util.List;

/**
 * The filter pages of the channels.
 */
public class ChannelFilter {

	private List<Channel> data;

	public List<Channel> getData() {
		return data;
	}

	@DatabaseTable(tableName = "channel_filter")
	public static class Channel {

		@DatabaseField
		private String path;

		@DatabaseField(id = true)
		private String productId;

		public String getPath() {
			return path;
		}

		public String getProductId() {
			return productId;
		}
	}
}
