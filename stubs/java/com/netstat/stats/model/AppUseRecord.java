// Stand-in for the statistics SDK's record class (outside code, not served by any registry):
// the fields that com.b.a.db.DatabaseManager stores.
package com.netstat.stats.model;

public class AppUseRecord {
	public long runStartTime;
	public long runEndTime;
	public int accessType;
	public int subnetType;
	public int runFlag;
	public long transmitBytes;
	public long receiveBytes;
	public long curTxBytes;
	public long curRxBytes;
}
