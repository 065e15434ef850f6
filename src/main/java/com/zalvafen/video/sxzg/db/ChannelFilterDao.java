package com.zalvafen.video.sxzg.db;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.zalvafen.video.sxzg.beans.staticbean.ChannelFilter;
import com.zalvafen.video.sxzg.util.Logger;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

/**
 * The channels' filter pages, by product id.
 */
public class ChannelFilterDao {

	private static final String TAG = "ChannelFilterDao";

	private Dao<ChannelFilter.Channel, String> dao;

	public ChannelFilterDao(OrmLiteSqliteOpenHelper helper) {
		try {
			TableUtils.createTableIfNotExists(helper.getConnectionSource(), ChannelFilter.Channel.class);
			dao = helper.getDao(ChannelFilter.Channel.class);
		} catch (SQLException e) {
			Logger.error(TAG, e, "init ChannelFilterDao fail");
		}
	}

	/** Stores the row, replacing the one with the same id. */
	public boolean insert(ChannelFilter.Channel item) {
		try {
			return dao.createOrUpdate(item).getNumLinesChanged() > 0;
		} catch (SQLException e) {
			Logger.error(TAG, e, "insert fail");
			return false;
		}
	}

	public List<ChannelFilter.Channel> queryAll() {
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
