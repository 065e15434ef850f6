package com.zalvafen.video.sxzg.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.zalvafen.video.sxzg.download.AreaCodeTask;

import java.util.ArrayList;

/**
 * The downloads of the recommended-item path (table download_info, by content id). Each change
 * is announced on {@link #CONTENT_URI} for the lists that watch it.
 */
public class DownloadDao2 {

	public static final Uri CONTENT_URI = Uri.parse("content://com.zalvafen.video.sxzg/download_info");

	private static final String TABLE = "download_info";
	private static final String[] COLUMNS = { "contentId", "type", "title", "url", "path", "status", "totalSize",
			"downloadedSize", "imageUrl", "description", "length" };

	private static SQLiteDatabase db(Context context) {
		SQLiteDatabase db = OpenHelperManager.getHelper(context, DatabaseHelper.class).getWritableDatabase();
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (contentId TEXT PRIMARY KEY, type INTEGER, title TEXT,"
				+ " url TEXT, path TEXT, status INTEGER, totalSize INTEGER, downloadedSize INTEGER, imageUrl TEXT,"
				+ " description TEXT, length TEXT)");
		return db;
	}

	private static ContentValues values(AreaCodeTask info) {
		ContentValues values = new ContentValues();
		values.put("contentId", info.contentId);
		values.put("type", info.type);
		values.put("title", info.title);
		values.put("url", info.url);
		values.put("path", info.path);
		values.put("status", info.status);
		values.put("totalSize", info.totalSize);
		values.put("downloadedSize", info.downloadedSize);
		values.put("imageUrl", info.imageUrl);
		values.put("description", info.description);
		values.put("length", info.length);
		return values;
	}

	private static AreaCodeTask read(Cursor c) {
		AreaCodeTask info = new AreaCodeTask();
		info.contentId = c.getString(0);
		info.type = c.getInt(1);
		info.title = c.getString(2);
		info.url = c.getString(3);
		info.path = c.getString(4);
		info.status = c.getInt(5);
		info.totalSize = c.getLong(6);
		info.downloadedSize = c.getLong(7);
		info.imageUrl = c.getString(8);
		info.description = c.getString(9);
		info.length = c.getString(10);
		return info;
	}

	private static void changed(Context context) {
		context.getContentResolver().notifyChange(CONTENT_URI, null);
	}

	public static void insertDownloadInfo(Context context, AreaCodeTask info) {
		db(context).insertWithOnConflict(TABLE, null, values(info), SQLiteDatabase.CONFLICT_REPLACE);
		changed(context);
	}

	public static void updateDownloadInfo(Context context, AreaCodeTask info) {
		db(context).update(TABLE, values(info), "contentId = ?", new String[] { info.contentId });
		changed(context);
	}

	public static void deleteDownloadInfo(Context context, String contentId) {
		db(context).delete(TABLE, "contentId = ?", new String[] { contentId });
		changed(context);
	}

	public static AreaCodeTask findDownloadInfo(Context context, String contentId) {
		ArrayList<AreaCodeTask> found = queryDownloadInfos(context, "contentId = ?", new String[] { contentId });
		return found.isEmpty() ? null : found.get(0);
	}

	/** The rows the selection picks; with no selection, those whose status is one of args. */
	public static ArrayList<AreaCodeTask> queryDownloadInfos(Context context, String selection, String[] args) {
		if (selection == null && args != null && args.length > 0) {
			StringBuilder in = new StringBuilder("status IN (?");
			for (int i = 1; i < args.length; i++) {
				in.append(",?");
			}
			selection = in.append(')').toString();
		}
		ArrayList<AreaCodeTask> list = new ArrayList<AreaCodeTask>();
		Cursor c = db(context).query(TABLE, COLUMNS, selection, args, null, null, "rowid");
		try {
			while (c.moveToNext()) {
				list.add(read(c));
			}
		} finally {
			c.close();
		}
		return list;
	}
}
