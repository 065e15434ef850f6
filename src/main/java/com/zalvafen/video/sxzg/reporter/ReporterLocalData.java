package com.zalvafen.video.sxzg.reporter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The alarm set at start (action {@link #ACTION_REPORT_LOG}) sends the actions collected so far.
 */
public class ReporterLocalData extends BroadcastReceiver {

	public static final String ACTION_REPORT_LOG = "com.zalvafen.video.sxzg.tysx.notify.reportlog";

	@Override
	public void onReceive(Context context, Intent intent) {
		ActionReporter.getInstance().sendReport(null);
	}
}
