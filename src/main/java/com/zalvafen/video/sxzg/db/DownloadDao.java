package com.zalvafen.video.sxzg.db;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;
import com.zalvafen.video.download.Download;
import com.zalvafen.video.download.Download.DownloadStatus;
import com.zalvafen.video.sxzg.util.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The saved downloads (the Download table): their progress and status survive the app.
 */
public class DownloadDao {

	private static final String TAG = "DownloadDao";

	/** The states of a download that was running when the app stopped. */
	private static final List<DownloadStatus> RUNNING = Arrays.asList(DownloadStatus.DOWNLOADING,
			DownloadStatus.CONNECTING, DownloadStatus.RETRYING, DownloadStatus.PENDING, DownloadStatus.PAUSING);

	private Dao<Download, Integer> dao;

	public DownloadDao(OrmLiteSqliteOpenHelper helper) {
		try {
			TableUtils.createTableIfNotExists(helper.getConnectionSource(), Download.class);
			dao = helper.getDao(Download.class);
		} catch (SQLException e) {
			Logger.error(TAG, e, "init DownloadDao fail");
		}
	}

	/** Stores the download, or updates it once it has an id. */
	public void save(Download download) {
		try {
			dao.createOrUpdate(download);
		} catch (SQLException e) {
			Logger.error(TAG, e, "save fail");
		}
	}

	public void delete(Download download) {
		try {
			if (download.getId() > 0) {
				dao.deleteById(download.getId());
			} else {
				Download stored = find(download);
				if (stored != null) {
					dao.delete(stored);
				}
			}
		} catch (SQLException e) {
			Logger.error(TAG, e, "delete fail");
		}
	}

	/** The stored row of the download: by its id, else by content and definition, or an app's by its address. */
	public Download find(Download download) {
		try {
			if (download.getId() > 0) {
				return dao.queryForId(download.getId());
			}
			QueryBuilder<Download, Integer> query = dao.queryBuilder();
			if (download.getContentId() == null) {		// an app's download (APK, SELF) has no content: its address names it
				query.where().eq(Download.URL, download.getUrl());
			} else if (download.getResolutionId() == null) {
				query.where().eq(Download.CONTENT_ID, download.getContentId());
			} else {
				query.where().eq(Download.CONTENT_ID, download.getContentId()).and()
						.eq(Download.RESOLUTION_ID, download.getResolutionId());
			}
			return query.queryForFirst();
		} catch (SQLException e) {
			Logger.error(TAG, e, "find fail");
			return null;
		}
	}

	public List<Download> queryByStatus(DownloadStatus status) {
		try {
			return dao.queryForEq(Download.STATUS, status);
		} catch (SQLException e) {
			Logger.error(TAG, e, "query fail");
			return new ArrayList<Download>();
		}
	}

	/** The downloads not finished yet, in the order they were added. */
	public List<Download> queryDownloads() {
		try {
			return dao.queryBuilder().orderBy(Download.ID, true).where().ne(Download.STATUS, DownloadStatus.COMPLETED).query();
		} catch (SQLException e) {
			Logger.error(TAG, e, "query fail");
			return new ArrayList<Download>();
		}
	}

	/** Downloads that were running when the app stopped are paused. */
	public void resetDownloads() {
		try {
			for (Download download : dao.queryBuilder().where().in(Download.STATUS, RUNNING).query()) {
				download.setStatus(DownloadStatus.PAUSED);
				dao.update(download);
			}
		} catch (SQLException e) {
			Logger.error(TAG, e, "reset fail");
		}
	}

	/** The status of the content's download, null when it has none. */
	public DownloadStatus getDownloadStatus(String contentId) {
		try {
			Download download = dao.queryBuilder().where().eq(Download.CONTENT_ID, contentId).queryForFirst();
			return download == null ? null : download.getStatus();
		} catch (SQLException e) {
			Logger.error(TAG, e, "query fail");
			return null;
		}
	}

	public DownloadStatus getStatus(String contentId) {
		return getDownloadStatus(contentId);
	}
}
