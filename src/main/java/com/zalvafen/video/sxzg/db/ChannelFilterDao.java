package com.zalvafen.video.sxzg.db;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.zalvafen.video.sxzg.beans.staticbean.ChannelFilter;

/**
 * The channels' filter pages, by product id.
 */
public class ChannelFilterDao extends RowDao<ChannelFilter.Channel, String> {

	public ChannelFilterDao(OrmLiteSqliteOpenHelper helper) {
		super(helper, ChannelFilter.Channel.class);
	}
}
