package com.zalvafen.video.sxzg.db;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.zalvafen.video.sxzg.beans.staticbean.ChannelPullDownList;
import com.zalvafen.video.sxzg.util.Logger;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

/**
 * The entries of the channel menu, in the order stored.
 */
public class ChannelDao {

	private static final String TAG = "ChannelDao";

	private Dao<ChannelPullDownList.ChannelPullDown, Integer> dao;

	public ChannelDao(OrmLiteSqliteOpenHelper helper) {
		try {
			TableUtils.createTableIfNotExists(helper.getConnectionSource(), ChannelPullDownList.ChannelPullDown.class);
			dao = helper.getDao(ChannelPullDownList.ChannelPullDown.class);
		} catch (SQLException e) {
			Logger.error(TAG, e, "init ChannelDao fail");
		}
	}

	/** Stores the row, replacing the one with the same id. */
	public boolean insert(ChannelPullDownList.ChannelPullDown item) {
		try {
			return dao.createOrUpdate(item).getNumLinesChanged() > 0;
		} catch (SQLException e) {
			Logger.error(TAG, e, "insert fail");
			return false;
		}
	}

	public List<ChannelPullDownList.ChannelPullDown> queryChannels() {
		try {
			return dao.queryForAll();
		} catch (SQLException e) {
			Logger.error(TAG, e, "query fail");
			return null;
		}
	}

	/** Deletes every row. */
	public void clear() {
		try {
			dao.deleteBuilder().delete();
		} catch (SQLException e) {
			Logger.error(TAG, e, "clear fail");
		}
	}
}
