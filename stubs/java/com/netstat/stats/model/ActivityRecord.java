// Stand-in for the statistics SDK's record class (outside code, not served by any registry):
// the fields that com.b.a.db.DatabaseManager stores.
package com.netstat.stats.model;

public class ActivityRecord {
	public String activityName;
	public long startTime;
	public long endTime;
}
