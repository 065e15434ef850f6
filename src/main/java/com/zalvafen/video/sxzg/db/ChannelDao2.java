package com.zalvafen.video.sxzg.db;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.zalvafen.video.sxzg.beans.staticbean.LiveChannel;

/**
 * The live channels, by live id.
 */
public class ChannelDao2 extends RowDao<LiveChannel, String> {

	public ChannelDao2(OrmLiteSqliteOpenHelper helper) {
		super(helper, LiveChannel.class);
	}

	/** The row with the id, or null. */
	public LiveChannel queryChannel(String id) {
		return queryById(id);
	}

	public LiveChannel findByContentId(String contentId) {
		return queryById(contentId);
	}
}
