package com.zalvafen.video.sxzg.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.zalvafen.video.sxzg.beans.SearchHistory;
import com.zalvafen.video.sxzg.beans.Shortcut;
import com.zalvafen.video.sxzg.util.Logger;

import java.sql.SQLException;

/**
 * The app's database, richmedia_update.db. The DAOs of the synced server data create their own
 * tables when they are first made.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	public static final String DATABASE_NAME = "richmedia_update.db";

	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, SearchHistory.class);
			TableUtils.createTable(connectionSource, Shortcut.class);
		} catch (SQLException e) {
			Logger.error("DatabaseHelper", e, "create tables fail");
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
	}
}
