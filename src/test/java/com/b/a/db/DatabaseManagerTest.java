package com.b.a.db;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.netstat.stats.model.FlowLimitRecord;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {
	@Test
	public void flowLimitIsStoredThenUpdated() {
		DatabaseManager db = DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
		assertNull(db.queryFlowLimit());
		FlowLimitRecord r = new FlowLimitRecord();
		r.month = 11;
		r.flow = 1024;
		db.insertFlowLimit(r);
		r.month = 12;
		r.flow = 2048;
		db.updateFlowLimit(r);
		FlowLimitRecord back = db.queryFlowLimit();
		assertEquals(12, back.month);
		assertEquals(2048, back.flow);
	}
}
