// Stand-in for the statistics SDK's facade (outside code, not served by any registry), under the
// name the app's code gives it; called by com.zalvafen.video.sxzg.util.StatisticsUtils. It records
// into the app's own com.b.a.db.DatabaseManager: a(Context) starts an app use, b() starts a page,
// a(String) ends that page as an activity record, a(String, String, String) stores an event, and
// a() ends the app use with the bytes the app sent and received meanwhile.
package com.b.a.d;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Process;

import com.b.a.db.DatabaseManager;
import com.netstat.stats.model.ActivityRecord;
import com.netstat.stats.model.AppUseRecord;
import com.netstat.stats.model.EventRecord;

public class a {

	private static Context context;
	private static long appStart;
	private static long pageStart;
	private static long startTx;
	private static long startRx;

	public static synchronized void a(Context ctx) {
		context = ctx.getApplicationContext();
		appStart = System.currentTimeMillis();
		startTx = TrafficStats.getUidTxBytes(Process.myUid());
		startRx = TrafficStats.getUidRxBytes(Process.myUid());
	}

	public static synchronized void b() {
		pageStart = System.currentTimeMillis();
	}

	public static synchronized void a(String page) {
		if (context == null || pageStart == 0) {
			return;
		}
		ActivityRecord r = new ActivityRecord();
		r.activityName = page;
		r.startTime = pageStart;
		r.endTime = System.currentTimeMillis();
		pageStart = 0;
		DatabaseManager.getInstance(context).insertActivityAction(r);
	}

	public static synchronized void a(String moduleCode, String actionCode, String label) {
		if (context == null) {
			return;
		}
		EventRecord r = new EventRecord();
		r.eventId = moduleCode;
		r.subEvent = actionCode;
		r.otherMsg = label;
		r.createTime = System.currentTimeMillis();
		DatabaseManager.getInstance(context).insertEvent(r);
	}

	public static synchronized void a() {
		if (context == null || appStart == 0) {
			return;
		}
		AppUseRecord r = new AppUseRecord();
		r.runStartTime = appStart;
		r.runEndTime = System.currentTimeMillis();
		NetworkInfo net = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		r.accessType = net == null ? -1 : net.getType();
		r.subnetType = net == null ? -1 : net.getSubtype();
		r.curTxBytes = TrafficStats.getUidTxBytes(Process.myUid());
		r.curRxBytes = TrafficStats.getUidRxBytes(Process.myUid());
		r.transmitBytes = Math.max(0, r.curTxBytes - startTx);
		r.receiveBytes = Math.max(0, r.curRxBytes - startRx);
		appStart = 0;
		DatabaseManager.getInstance(context).insertAppUse(r);
	}
}
