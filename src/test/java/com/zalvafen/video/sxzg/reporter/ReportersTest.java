package com.zalvafen.video.sxzg.reporter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zalvafen.http.ResponseCallback;
import com.zalvafen.testsupport.StandInServer;
import com.zalvafen.video.sxzg.api.ServerAddress;
import com.zalvafen.video.sxzg.beans.ActionReport;
import com.zalvafen.video.sxzg.beans.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

/** Actions and the crash log are kept until the stand-in server has them. */
@RunWith(RobolectricTestRunner.class)
public class ReportersTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final int[] answer = new int[1];

	@Before
	public void start() {
		System.setProperty(ServerAddress.SETTING, StandInServer.start());
		ActionReporter.getInstance().getReports().clear();
	}

	@After
	public void restore() {
		System.setProperty(ServerAddress.SETTING, StandInServer.start());
	}

	private final ResponseCallback<String> callback = new ResponseCallback<String>() {
		@Override
		public void onRequestSuccess(int requestCode, String result) {
			answer[0] = 1;
		}

		@Override
		public void onRequestFail(int requestCode, Response response) {
			answer[0] = -1;
		}
	};

	private static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 400 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	@Test
	public void alarmSendsCollectedActions() throws Exception {
		ActionReporter.getInstance().getReportQueue().add(new ActionReport(42, null));
		ActionReporter.getInstance().getReportList().add(new ActionReport(43, "c1"));
		new ReporterLocalData().onReceive(context, new Intent(ReporterLocalData.ACTION_REPORT_LOG));
		await(() -> ActionReporter.getInstance().getReports().isEmpty());
	}

	@Test
	public void unsentActionsStay() throws Exception {
		System.setProperty(ServerAddress.SETTING, "http://127.0.0.1:1");
		ActionReporter.getInstance().getReports().add(new ActionReport(42, null));
		ActionReporter.getInstance().sendReport(callback);
		await(() -> answer[0] != 0);
		assertEquals(-1, answer[0]);
		assertEquals(1, ActionReporter.getInstance().getReports().size());
	}

	@Test
	public void crashLogIsSentThenRemoved() throws Exception {
		File log = new File(context.getFilesDir(), "exception.log");
		CrashReporter.getInstance().writeLog(context, "exception.log", "java.lang.IllegalStateException: boom");
		assertTrue(log.length() > 0);
		CrashReporter.getInstance().uploadLog(context, "exception.log", "reports");
		await(() -> !log.exists());
	}
}
