// Stand-in for the statistics SDK's record class (outside code, not served by any registry):
// the fields that com.b.a.db.DatabaseManager stores.
package com.netstat.stats.model;

public class EventRecord {
	public String eventId;
	public String otherMsg;
	public long createTime;
	public String subEvent;
}
