package com.zalvafen.video.sxzg.db;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.zalvafen.video.sxzg.beans.staticbean.FreeLiveChannel;
import com.zalvafen.video.sxzg.util.Logger;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

/**
 * The live channels free without login, by live id.
 */
public class FreeLiveDao {

	private static final String TAG = "FreeLiveDao";

	private Dao<FreeLiveChannel, String> dao;

	public FreeLiveDao(OrmLiteSqliteOpenHelper helper) {
		try {
			TableUtils.createTableIfNotExists(helper.getConnectionSource(), FreeLiveChannel.class);
			dao = helper.getDao(FreeLiveChannel.class);
		} catch (SQLException e) {
			Logger.error(TAG, e, "init FreeLiveDao fail");
		}
	}

	/** Stores the row, replacing the one with the same id. */
	public boolean insert(FreeLiveChannel item) {
		try {
			return dao.createOrUpdate(item).getNumLinesChanged() > 0;
		} catch (SQLException e) {
			Logger.error(TAG, e, "insert fail");
			return false;
		}
	}

	public List<FreeLiveChannel> queryAll() {
		try {
			return dao.queryForAll();
		} catch (SQLException e) {
			Logger.error(TAG, e, "query fail");
			return null;
		}
	}

	public void delete(Collection<FreeLiveChannel> items) {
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
	public FreeLiveChannel queryById(String id) {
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
}
