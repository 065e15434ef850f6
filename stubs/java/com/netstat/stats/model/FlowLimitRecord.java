// Stand-in for the statistics SDK's record class (outside code, not served by any registry):
// the fields that com.b.a.db.DatabaseManager stores and reads back.
package com.netstat.stats.model;

public class FlowLimitRecord {
	public int month;
	public long flow;
}
