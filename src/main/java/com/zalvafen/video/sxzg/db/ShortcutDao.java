/*
 * Stores Shortcut objects through an ORMLite Dao keyed by string id. Saves are upserts that report
 * whether a row changed, and lookups return null on a blank id, a missing row or a logged
 * SQLException.
 */
package com.zalvafen.video.sxzg.db;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.zalvafen.video.sxzg.beans.Shortcut;
import com.zalvafen.video.sxzg.util.StringUtils;
import com.zalvafen.video.sxzg.util.Logger;

import java.sql.SQLException;

/**
 * 频道tab切换 缓存
 */
public class ShortcutDao {
	private Dao<Shortcut, String> shortcutDao;

	/**
	 * Leaves the Dao unset; only the helper constructor obtains one.
	 */
	public ShortcutDao() {

	}

	public ShortcutDao(OrmLiteSqliteOpenHelper helper) {
		try {
			shortcutDao = helper.getDao(Shortcut.class);
		} catch (SQLException e) {
			e.printStackTrace();
			Logger.error("ShortcutFilterDao", e, "init ChangeShortcutDao fail");
		}
	}

	/**
	 * 存储 Shortcut 对象
	 */
	public boolean saveShortcut(Shortcut shortcut) {
		boolean result = false;
		if (shortcut != null) {
			try {
				// createOrUpdate inserts or replaces by id; the result is true only if a row
				// changed.
				int count = shortcutDao.createOrUpdate(shortcut).getNumLinesChanged();
				if (count > 0) {
					result = true;
				}
			} catch (SQLException e) {
				e.printStackTrace();
				Logger.error("ShortcutFilterDao", e, "add ChangeShortcutDao fail");
			}
		}
		return result;
	}

	/**
	 * 根据id 获取对象
	 */
	public Shortcut getShortcutById(String id) {
		// A blank id returns null without querying.
		if (!StringUtils.isBlank(id)) {
			try {
				Shortcut shortcut = shortcutDao.queryForId(id);
				if (shortcut != null) {
					return shortcut;
				}
			} catch (SQLException e) {
				e.printStackTrace();
				Logger.error("ShortcutFilterDao", e, " getshortcutid fail ");
			}
		}
		return null;
	}

	/** The stored shortcut; a blank id means the one row. */
	public Shortcut query(String id) {
		return getShortcutById(StringUtils.isBlank(id) ? Shortcut.SHORTCUT_ID : id);
	}

	/**
	 * Alias of saveShortcut, with the same false result for null input or failure.
	 */
	public boolean save(Shortcut shortcut) {
		return saveShortcut(shortcut);
	}
}
