/*
 * Persists search history entries through an ORMLite Dao obtained from the helper, offering an
 * upsert, a batch delete and a full list ordered by searchTime ascending, oldest first.
 */
package com.zalvafen.video.sxzg.db;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.zalvafen.video.sxzg.beans.SearchHistory;
import com.zalvafen.video.sxzg.util.Logger;

import java.sql.SQLException;
import java.util.List;

/**
 * 缓存搜索历史
 */
public class SearchHistoryDao {
	Dao<SearchHistory, String> searchHistoryDao;

	/**
	 * A failing getDao is logged and leaves the Dao field unset.
	 */
	public SearchHistoryDao(OrmLiteSqliteOpenHelper helper) {
		try {
			searchHistoryDao = helper.getDao(SearchHistory.class);
		} catch (SQLException e) {
			e.printStackTrace();
			Logger.error("SearchHistoryDao", e, "init SearchHistoryDao fail");
		}
	}

	public boolean saveSearchHistory(SearchHistory searchHistory) {
		boolean result = false;
		if (searchHistory != null) {
			try {
				// createOrUpdate inserts or updates by id; the result is true only when at least
				// one row changed, and false for null input or a logged SQLException.
				int count = searchHistoryDao.createOrUpdate(searchHistory).getNumLinesChanged();
				if (count > 0) {
					result = true;
				}
			} catch (SQLException e) {
				e.printStackTrace();
				Logger.error("SearchHistoryDao", e, "add SearchHistory fail");
			}
		}

		return result;
	}

	/**
	 * 删除 searchHistory 列表
	 */
	public boolean deleteSearchHistories(List<SearchHistory> list) {
		boolean result = false;
		try {
			// True when at least one of the given rows was removed.
			int count = searchHistoryDao.delete(list);
			if (count > 0) {
				result = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			Logger.error("SearchHistoryDao", e, "delete all searchHistories fail");
		}
		return result;
	}

	public List<SearchHistory> getAllSearchHistories() throws Exception {
		// Unlike the other methods, this one lets query errors propagate to the caller.
		return searchHistoryDao.queryBuilder().orderBy("searchTime", true).query();
	}
}
