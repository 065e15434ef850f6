package com.zalvafen.video.sxzg.beans.staticbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A live channel.
 */
@DatabaseTable(tableName = "live_channel")
public class LiveChannel {

	@DatabaseField
	private String cover;

	@DatabaseField(id = true)
	private String liveId;

	@DatabaseField
	private String productId;

	@DatabaseField
	private String title;

	public String getCover() {
		return cover;
	}

	public String getLiveId() {
		return liveId;
	}

	public String getProductId() {
		return productId;
	}

	public String getTitle() {
		return title;
	}
}
