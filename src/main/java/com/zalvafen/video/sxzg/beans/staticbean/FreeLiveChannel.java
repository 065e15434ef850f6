package com.zalvafen.video.sxzg.beans.staticbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A live channel that can be watched without login.
 */
@DatabaseTable(tableName = "free_live")
public class FreeLiveChannel {

	@DatabaseField
	private String freeLiveId;

	@DatabaseField(id = true)
	private String liveId;

	@DatabaseField
	private String title;

	public String getFreeLiveId() {
		return freeLiveId;
	}

	public String getLiveId() {
		return liveId;
	}

	public String getTitle() {
		return title;
	}
}
