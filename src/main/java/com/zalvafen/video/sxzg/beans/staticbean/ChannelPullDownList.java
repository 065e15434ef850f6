package com.zalvafen.video.sxzg.beans.staticbean;

import com.j256.ormlite.table.DatabaseTable;
import java.util.List;

/**
 * The entries of the channel menu.
 */
public class ChannelPullDownList {

	private List<ChannelPullDown> data;

	public List<ChannelPullDown> getData() {
		return data;
	}

	@DatabaseTable(tableName = "channel_pull_down")
	public static class ChannelPullDown extends StaticBean {

		/** The row id. */
		@com.j256.ormlite.field.DatabaseField(generatedId = true)
		private int id;
	}
}
