package com.zalvafen.video.sxzg.db;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.zalvafen.video.sxzg.beans.staticbean.LiveChannel;
import com.zalvafen.video.sxzg.util.Logger;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

/**
 * The live channels, by live id.
 */
public class ChannelDao2 {

	private static final String TAG = "ChannelDao2";

	private Dao<LiveChannel, String> dao;

	public ChannelDao2(OrmLiteSqliteOpenHelper helper) {
		try {
			TableUtils.createTableIfNotExists(helper.getConnectionSource(), LiveChannel.class);
			dao = helper.getDao(LiveChannel.class);
		} catch (SQLException e) {
			Logger.error(TAG, e, "init ChannelDao2 fail");
		}
	}

	/** Stores the row, replacing the one with the same id. */
	public boolean insert(LiveChannel item) {
		try {
			return dao.createOrUpdate(item).getNumLinesChanged() > 0;
		} catch (SQLException e) {
			Logger.error(TAG, e, "insert fail");
			return false;
		}
	}

	public List<LiveChannel> queryAll() {
		try {
			return dao.queryForAll();
		} catch (SQLException e) {
			Logger.error(TAG, e, "query fail");
			return null;
		}
	}

	public void delete(Collection<LiveChannel> items) {
		if (items == null || items.isEmpty()) {
			return;
		}
		try {
			dao.delete(items);
		} catch (SQLException e) {
			Logger.error(TAG, e, "delete fail");
		}
	}

	/** The row with the id, or null. */
	public LiveChannel queryChannel(String id) {
		if (id == null) {
			return null;
		}
		try {
			return dao.queryForId(id);
		} catch (SQLException e) {
			Logger.error(TAG, e, "query fail");
			return null;
		}
	}

	public LiveChannel findByContentId(String contentId) {
		return queryChannel(contentId);
	}
}
