package com.zalvafen.video.sxzg.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Vector;

/** The diagnostics list: reports of type 100 reach the adapter, the newest 200 are kept. */
@RunWith(RobolectricTestRunner.class)
public class DebugReportManagerTest {

	@Test
	public void reportsOfType100ReachTheListNewestKept() {
		final DebugReportAdapter adapter = new DebugReportAdapter(RuntimeEnvironment.getApplication());
		DebugReportManager manager = DebugReportManager.getInstance();
		manager.addReport("net", 100, 1, 10, 500, "first");
		manager.addReport("ui", 3, 1, 11, 0, "dropped");
		manager.setHandler(new Handler(Looper.getMainLooper()) {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					adapter.addReports(new Vector<DebugReportInfo>((Vector<DebugReportInfo>) msg.obj));
				} else {
					adapter.addReport((DebugReportInfo) msg.obj);
				}
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		int count = adapter.getCount();                         // with the errors logged before
		assertEquals("first", ((android.widget.TextView) adapter.getView(count - 1, null, null)
				.findViewById(com.zalvafen.video.sxzg.R.id.LogContent)).getText().toString());
		for (int i = 0; i < 200; i++) {
			manager.addReport("net", 100, 1, i, 404, "r" + i);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(count + 200, adapter.getCount());
		String text = manager.getReportsAsText();
		assertEquals(200, text.split("MSG :").length - 1);
		assertFalse(text.contains("MSG :first "));
		manager.setHandler(null);
	}
}
