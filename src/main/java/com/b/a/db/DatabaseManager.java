/*
 * Stores app-use, activity, and event records and a monthly flow limit in netstat.db through one
 * shared instance. Each public method is synchronized on that instance, opens a database from the
 * single DatabaseHelper, runs one query, insert, or update, and closes the database in finally.
 * Exceptions are swallowed: a failed read returns null and a failed write does nothing. The three
 * record inserts skip the row once isOverSize reports the file above 5 MiB; flow-limit writes
 * never check size.
 */
package com.b.a.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.netstat.stats.model.ActivityRecord;
import com.netstat.stats.model.AppUseRecord;
import com.netstat.stats.model.EventRecord;
import com.netstat.stats.model.FlowLimitRecord;

public final class DatabaseManager {
	// 用来存放DataBaseManager单例对象
	private static DatabaseManager instance = null;
	/**
	 * This lock guards only the creation of the singleton; the instance methods synchronize on the
	 * instance itself.
	 */
	private static Object lock = new Object();
	private DatabaseHelper dbHelper;
	private Context context;

	private DatabaseManager(Context context) {
		super();
		this.context = context;
		dbHelper = new DatabaseHelper(context);
	}

	/**
	 * The Context from the first call is kept for the life of the process; contexts passed later
	 * are ignored.
	 */
	public static DatabaseManager getInstance(Context context) {
		// 如果instance为null, 则调用构造方法
		synchronized (lock) {
			if (instance == null) {
				instance = new DatabaseManager(context);
			}
			return instance;
		}
	}

	/**
	 * Estimates the file size as page count times page size. Example: with 4096-byte pages, 1281
	 * pages is 5,246,976 bytes, which is over the 5,242,880-byte limit, so it returns true. A
	 * query error returns false, so the insert still runs.
	 */
	private static boolean isOverSize(SQLiteDatabase db) {
		Cursor c = null;
		long dbPageSize = db.getPageSize();
		long maxDbSize = 5 * 1024 * 1024;
		boolean flag = false;
		try {
			c = db.rawQuery("pragma page_count", null);
			long pageSize = 0;
			if (c.moveToNext()) {
				pageSize = c.getLong(0);
			}
			// Despite its name, pageSize holds the page count. A count of zero, or no row, counts
			// as not over the limit.
			if (pageSize > 0 && pageSize * dbPageSize > maxDbSize) {
				flag = true;
			}
		} catch (Exception e) {
			return false;
		} finally {
			if (c != null) {
				c.close();
				c = null;
			}
		}
		return flag;
	}

	/**
	 * Reads only the first row of flow_limit. Returns null when the table is empty or the read
	 * fails.
	 */
	public synchronized FlowLimitRecord queryFlowLimit() {
		Cursor c = null;
		SQLiteDatabase db = null;
		FlowLimitRecord data = null;
		try {
			db = dbHelper.getReadableDatabase();
			c = db.query(DatabaseHelper.FLOW_LIMIT_TABLE,
					DatabaseHelper.FLOW_LIMIT_TABLE_PROJECTION, null, null,
					null, null, null);
			if (c.moveToNext()) {
				data = new FlowLimitRecord();
				data.month = c.getInt(0);
				data.flow = c.getLong(1);
			}
		} catch (Exception e) {
		} finally {
			if (c != null) {
				c.close();
				c = null;
			}
			if (db != null) {
				db.close();
				db = null;
			}
		}
		return data;
	}

	/**
	 * The subnet_type, run_flag, cur_tx_bytes, and cur_rx_bytes columns exist only after onCreate
	 * or the version-4 upgrade in DatabaseHelper.
	 */
	public synchronized void insertAppUse(AppUseRecord actionRecordInfo) {
		SQLiteDatabase db = null;
		ContentValues values = new ContentValues();
		values.put("runStartTime", actionRecordInfo.runStartTime);
		values.put("runEndTime", actionRecordInfo.runEndTime);
		values.put("access_type", actionRecordInfo.accessType);
		values.put("subnet_type", actionRecordInfo.subnetType);
		values.put("run_flag", actionRecordInfo.runFlag);
		values.put("transmit_bytes", actionRecordInfo.transmitBytes);
		values.put("receive_bytes", actionRecordInfo.receiveBytes);
		values.put("cur_tx_bytes", actionRecordInfo.curTxBytes);
		values.put("cur_rx_bytes", actionRecordInfo.curRxBytes);
		try {
			db = dbHelper.getWritableDatabase();
			if (!isOverSize(db)) {
				// The empty-string nullColumnHack matters only for an empty ContentValues, which
				// cannot occur here because the values always hold keys.
				db.insert(DatabaseHelper.APPRECORD_TABLE, "", values);
			}
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.close();
				db = null;
			}
		}
	}

	public synchronized void insertActivityAction(
			ActivityRecord actionRecordInfo) {
		SQLiteDatabase db = null;
		ContentValues values = new ContentValues();
		values.put("activity_name", actionRecordInfo.activityName);
		values.put("starttime", actionRecordInfo.startTime);
		values.put("endtime", actionRecordInfo.endTime);
		try {
			db = dbHelper.getWritableDatabase();
			if (!isOverSize(db)) {
				db.insert(DatabaseHelper.ACTIVITY_ACTION_TABLE, "", values);
			}
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.close();
				db = null;
			}
		}
	}

	public synchronized void insertEvent(EventRecord actionRecordInfo) {
		SQLiteDatabase db = null;
		ContentValues values = new ContentValues();
		values.put("event_id", actionRecordInfo.eventId);
		values.put("otherMsg", actionRecordInfo.otherMsg);
		values.put("create_time", actionRecordInfo.createTime);
		values.put("subEvent", actionRecordInfo.subEvent);
		try {
			db = dbHelper.getWritableDatabase();
			if (!isOverSize(db)) {
				db.insert(DatabaseHelper.EVENTACTION_TABLE, "", values);
			}
		} catch (SQLiteException e) {
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.close();
				db = null;
			}
		}
	}

	/**
	 * There is no size check and no duplicate check, so each call adds a row. queryFlowLimit sees
	 * only the first row.
	 */
	public synchronized void insertFlowLimit(FlowLimitRecord flowLimitRecord) {
		SQLiteDatabase db = null;
		ContentValues values = new ContentValues();
		values.put("month", flowLimitRecord.month);
		values.put("flow", flowLimitRecord.flow);
		try {
			db = dbHelper.getWritableDatabase();
			db.insert(DatabaseHelper.FLOW_LIMIT_TABLE, "", values);
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.close();
				db = null;
			}
		}
	}

	public synchronized void updateFlowLimit(FlowLimitRecord flowLimitRecord) {
		SQLiteDatabase db = null;
		ContentValues values = new ContentValues();
		values.put("month", flowLimitRecord.month);
		values.put("flow", flowLimitRecord.flow);
		try {
			db = dbHelper.getWritableDatabase();
			// A null where clause rewrites every row in flow_limit. On an empty table it changes
			// nothing and creates no row.
			db.update(DatabaseHelper.FLOW_LIMIT_TABLE, values, null, null);
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.close();
				db = null;
			}
		}
	}
}
