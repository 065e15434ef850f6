/*
 * Carries one debug log entry and lets it pass between Android components as a Parcelable.
 * writeToParcel and CREATOR handle the same eight fields in the same order, which keeps a round
 * trip intact.
 */
package com.zalvafen.video.sxzg.debug;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description：测试信息公用数据类
 */
public class DebugReportInfo implements Parcelable {

	private String tag = null;	// 打印日志的TAG
	private int type = 0;		// 打印日志的类型
	private int processId = 0;	// 进程id
	private int lineNumber = 0;	// 打印代码的行号
	/**
	 * The full constructor does not set this field, so it stays 404 until setStatusCode is called.
	 */
	private int statusCode = 404;	// 报错状态码
	private String data = null;
	private long time = 0;
	private String message = null;	// 日志信息

	public DebugReportInfo() {}

	public DebugReportInfo(String tag, int type, int processId,
						   int lineNumber, String message, long time, String data) {
		super();
		this.tag = tag;
		this.type = type;
		this.processId = processId;
		this.lineNumber = lineNumber;
		this.message = message;
		this.time = time;		
		this.data = data;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p, int arg1) {
		// Write order is tag, type, processId, lineNumber, statusCode, data, time, message.
		// createFromParcel reads in exactly this order, so adding or moving a field needs the same
		// change in both places.
		p.writeString(tag);
		p.writeInt(type);
		p.writeInt(processId);
		p.writeInt(lineNumber);
		p.writeInt(statusCode);
		p.writeString(data);
		p.writeLong(time);
		p.writeString(message);
		
	}
	
	public static final Parcelable.Creator<DebugReportInfo> CREATOR = new Parcelable.Creator<DebugReportInfo>() {

		@Override
		public DebugReportInfo createFromParcel(Parcel p) {
			DebugReportInfo info = new DebugReportInfo();
			info.setTag(p.readString());
			info.setType(p.readInt());
			info.setProcessId(p.readInt());
			info.setLineNumber(p.readInt());
			info.setStatusCode(p.readInt());
			info.setData(p.readString());
			info.setTime(p.readLong());
			info.setMessage(p.readString());
			return info;
		}

		@Override
		public DebugReportInfo[] newArray(int size) {
			return new DebugReportInfo[size];
		}
 	};

	public String getTag() {
		return tag;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Returns a new String; unset data becomes the text "null" through String.valueOf.
	 */
	public String getData() {
		return new StringBuilder(String.valueOf(data)).toString();
	}
 
	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setProcessId(int processId) {
		this.processId = processId;
	}

	public void setLineNumber(int lineNumber) {
		this.lineNumber = lineNumber;
	}

	public void setStatusCode(int code) {
		this.statusCode = code;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Produces "[DATA :d|  TAG :t|  MSG :m ]" followed by a newline. Type, processId, lineNumber,
	 * statusCode and time are left out, and null fields print as "null".
	 */
	@Override
	public String toString() {

		StringBuffer buffer = new StringBuffer();
		buffer.append("[DATA :").append(data).append("|  ");
		buffer.append("TAG :").append(tag).append("|  ");
		buffer.append("MSG :").append(message).append(" ]\n");

		return buffer.toString();
	}
}
