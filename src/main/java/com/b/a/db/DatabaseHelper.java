/*
 * Defines the SQLite schema of the netstat.db database at version 5 and brings older copies up to
 * it. onCreate builds six tables, each with an autoincrement _id and every other column declared
 * BLOB. onUpgrade either rebuilds every table or adds the columns that version 5 introduced. The
 * package-visible table-name constants let DatabaseManager address tables without repeating the
 * strings.
 */
package com.b.a.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper
{

	/**
	 * These names must match the literal table names in onCreate, which writes the names out
	 * instead of using these constants.
	 */
	static final String APPRECORD_TABLE = "app_use_table";
	static final String FLOW_LIMIT_TABLE = "flow_limit";
	public static final String ACTIVITY_ACTION_TABLE = "activity_action_table";
	static final String EVENTACTION_TABLE = "event_action_table";
	/**
	 * The order fixes cursor indexes: queryFlowLimit reads month at index 0 and flow at index 1.
	 */
	static final String[] FLOW_LIMIT_TABLE_PROJECTION = { "month", "flow" };

	public DatabaseHelper(Context context)
	{
		// SQLiteOpenHelper calls onUpgrade when a stored database has a lower version than this
		// number, and calls onCreate when the file has no tables yet.
		super(context, "netstat.db", null, 5);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// A BLOB column type gives no type affinity, so SQLite keeps each value with the type it
		// was bound with; ints and longs from ContentValues stay numeric.
		db.execSQL("CREATE TABLE base_info_table("
						+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, appid BLOB,"
						+ "IMSI BLOB," + "IMEI BLOB," + "model BLOB,"
						+ "clientOsVersion BLOB," + "pixel BLOB,"
						+ "appVersion BLOB," + "reportTime BLOB,"
						+ "reportPeroid BLOB," + "MAX_SEND_FLOW BLOB,"
						+ "calllog_reportTime BLOB" + ")");
		db.execSQL("CREATE TABLE flow_action_table("
						+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, receive_bytes BLOB,"
						+ "transmit_bytes BLOB," + "run_time BLOB,"
						+ "access_type BLOB," + "flow_Type BLOB" + ")");
		db.execSQL("CREATE TABLE event_action_table("
				   + "_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id BLOB,"
				   + "otherMsg BLOB," + "create_time BLOB,"
				   + "subEvent BLOB" + ")");
		db.execSQL("CREATE TABLE activity_action_table("
				   + "_id INTEGER PRIMARY KEY AUTOINCREMENT, activity_name BLOB,"
				   + "starttime BLOB," + "endtime BLOB" + ")");
		db.execSQL("CREATE TABLE app_use_table("
						+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, runStartTime BLOB,"
						+ "runEndTime BLOB," + "access_type BLOB,"
						+ "transmit_bytes BLOB," + "receive_bytes BLOB,"
						+ "subnet_type BLOB," + "run_flag BLOB,"
						+ "cur_tx_bytes BLOB," + "cur_rx_bytes BLOB" + ")");
		db.execSQL("CREATE TABLE flow_limit("
						+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, month BLOB," + "flow BLOB" + ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Any version below 4 loses all stored rows. Every table, including the older stat_table,
		// is dropped and then rebuilt through onCreate, so the result matches a fresh install.
		if (oldVersion < 4) {
			db.execSQL("DROP TABLE IF EXISTS stat_table");
			db.execSQL("DROP TABLE IF EXISTS base_info_table");
			db.execSQL("DROP TABLE IF EXISTS flow_action_table");
			db.execSQL("DROP TABLE IF EXISTS event_action_table");
			db.execSQL("DROP TABLE IF EXISTS activity_action_table");
			db.execSQL("DROP TABLE IF EXISTS app_use_table");
			db.execSQL("DROP TABLE IF EXISTS flow_limit");
			onCreate(db);
		}else if (oldVersion == 4) {
            db.execSQL("ALTER TABLE base_info_table ADD COLUMN calllog_reportTime  BLOB");
            db.execSQL("ALTER TABLE app_use_table ADD COLUMN subnet_type  BLOB");
            db.execSQL("ALTER TABLE app_use_table ADD COLUMN run_flag  BLOB");
            db.execSQL("ALTER TABLE app_use_table ADD COLUMN cur_tx_bytes  BLOB");
            db.execSQL("ALTER TABLE app_use_table ADD COLUMN cur_rx_bytes  BLOB");
		}
	}

}
