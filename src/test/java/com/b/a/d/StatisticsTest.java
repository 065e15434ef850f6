package com.b.a.d;

import static org.junit.Assert.*;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.b.a.db.DatabaseHelper;
import com.b.a.db.DatabaseManager;
import com.zalvafen.video.sxzg.util.StatisticsUtils;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** App use, page times and events reach the statistics database through StatisticsUtils. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

	/** DatabaseManager keeps the first Context it is given; each test has its own application. */
	@Before
	@After
	public void forgetTheDatabaseOfAnEarlierTest() throws Exception {
		Field instance = DatabaseManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void appUsePageTimeAndEventsAreStored() {
		Application app = RuntimeEnvironment.getApplication();
		StatisticsUtils.prepareStats(app, "Loading");
		StatisticsUtils.onPausePage("Detail");            // no page was resumed: nothing stored
		StatisticsUtils.onResumePage("Detail");
		StatisticsUtils.onPausePage("Detail");
		StatisticsUtils.onEvent("play", "start", "c1", "Detail");
		StatisticsUtils.onExit("Loading");

		SQLiteDatabase db = new DatabaseHelper(app).getReadableDatabase();
		assertEquals("Detail", only(db, "SELECT activity_name FROM activity_action_table WHERE endtime >= starttime"));
		assertEquals("play/start/c1", only(db, "SELECT event_id || '/' || subEvent || '/' || otherMsg FROM event_action_table"));
		assertEquals("1", only(db, "SELECT count(*) FROM app_use_table WHERE runEndTime >= runStartTime AND runStartTime > 0"));
		db.close();
	}

	private static String only(SQLiteDatabase db, String sql) {
		Cursor c = db.rawQuery(sql, null);
		try {
			assertEquals(sql, 1, c.getCount());
			c.moveToFirst();
			return c.getString(0);
		} finally {
			c.close();
		}
	}
}
