package com.zalvafen.video.sxzg.db;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.zalvafen.video.sxzg.util.Logger;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

/**
 * One table of rows synced from the server, by id: the common part of the synced-data DAOs.
 */
class RowDao<T, ID> {

	private final String tag;

	protected Dao<T, ID> dao;

	RowDao(OrmLiteSqliteOpenHelper helper, Class<T> type) {
		tag = getClass().getSimpleName();
		try {
			TableUtils.createTableIfNotExists(helper.getConnectionSource(), type);
			dao = helper.getDao(type);
		} catch (SQLException e) {
			Logger.error(tag, e, "init " + tag + " fail");
		}
	}

	/** Stores the row, replacing the one with the same id. */
	public boolean insert(T item) {
		try {
			return dao.createOrUpdate(item).getNumLinesChanged() > 0;
		} catch (SQLException e) {
			Logger.error(tag, e, "insert fail");
			return false;
		}
	}

	public List<T> queryAll() {
		try {
			return dao.queryForAll();
		} catch (SQLException e) {
			Logger.error(tag, e, "query fail");
			return null;
		}
	}

	public void delete(Collection<T> items) {
		if (items == null || items.isEmpty()) {
			return;
		}
		try {
			dao.delete(items);
		} catch (SQLException e) {
			Logger.error(tag, e, "delete fail");
		}
	}

	/** Deletes every row. */
	public void clear() {
		try {
			dao.deleteBuilder().delete();
		} catch (SQLException e) {
			Logger.error(tag, e, "clear fail");
		}
	}

	/** The row with the id, or null. */
	public T queryById(ID id) {
		if (id == null) {
			return null;
		}
		try {
			return dao.queryForId(id);
		} catch (SQLException e) {
			Logger.error(tag, e, "query fail");
			return null;
		}
	}
}
