package com.zalvafen.video.stats;

import static org.junit.Assert.*;

import com.zalvafen.testsupport.StandInServer;
import com.zalvafen.video.sxzg.api.ServerAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Events recorded while the app runs reach the statistics log at start and on report. */
@RunWith(RobolectricTestRunner.class)
public class StatsReporterTest {

	@Test
	public void recordedEventsAreSent() throws Exception {
		System.setProperty(ServerAddress.SETTING, StandInServer.start());
		StatsReporter.onEvent(10412, "cRt:1");
		StatsReporter.reportAction(10509, "");
		StatsReporter.appStart(RuntimeEnvironment.getApplication(), "", "1");
		StatsReporter.report("uId:u1");
		for (int i = 0; i < 400 && !pendingEmpty(); i++) {
			Thread.sleep(50);
		}
		assertTrue(pendingEmpty());
	}

	private static boolean pendingEmpty() {
		synchronized (StatsReporter.pending) {
			return StatsReporter.pending.isEmpty();
		}
	}
}
