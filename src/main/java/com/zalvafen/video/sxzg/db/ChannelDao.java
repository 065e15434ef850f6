package com.zalvafen.video.sxzg.db;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.zalvafen.video.sxzg.beans.staticbean.ChannelPullDownList;

import java.util.List;

/**
 * The entries of the channel menu, in the order stored.
 */
public class ChannelDao extends RowDao<ChannelPullDownList.ChannelPullDown, Integer> {

	public ChannelDao(OrmLiteSqliteOpenHelper helper) {
		super(helper, ChannelPullDownList.ChannelPullDown.class);
	}

	public List<ChannelPullDownList.ChannelPullDown> queryChannels() {
		return queryAll();
	}
}
