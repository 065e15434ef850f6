/*
 * A lazily created singleton keeps up to 200 reports in a Vector and forwards them to an optional
 * Handler. A message with what 1 carries the whole Vector when a Handler is set, and what 2
 * carries each newly recorded report.
 */
package com.zalvafen.video.sxzg.debug;

import android.os.Handler;
import android.os.Message;

import com.zalvafen.video.sxzg.util.CommonUtils;

import java.util.Vector;

/**
 * @Description：测试日志管理类，所有的日志类型,进程id,代码行数,日志信息都会存在该类中
 * 				用于记录日志信息和处理日志事件
 */
public class DebugReportManager {

	private static DebugReportManager instance = null;

	private Vector<DebugReportInfo> reports = null;
	private boolean enabled = true;

	private Handler handler = null;
	private Message message = null;

	private DebugReportManager() {
		reports = new Vector<DebugReportInfo>();
	}

	public static DebugReportManager getInstance() {
		if (instance == null) {
			instance = new DebugReportManager();
		}

		return instance;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;

		if (enabled && this.handler != null) {
			message = this.handler.obtainMessage();
			// obj is the live Vector rather than a copy, so the receiver also sees reports added
			// later.
			message.obj = reports;
			message.what = 1;

			this.handler.sendMessage(message);
		}
	}

	public void addReport(String tag, int type, int processId,
						  int lineNumber, int statusCode, String message) {
		// Only type 100 is recorded; all other types are ignored.
		if (type == 100) {
			if (reports != null) {
				// 设置 日志列表大小上限
				if (reports.size() >= 200) {
					reports.removeElementAt(0);
				}
				DebugReportInfo report = new DebugReportInfo(tag, type, processId, lineNumber, message, System.currentTimeMillis(), CommonUtils.getLogData());
				report.setStatusCode(statusCode);
				reports.add(report);

				if (enabled && !reports.isEmpty() && handler != null) {
					this.message = handler.obtainMessage();
					this.message.obj = reports.get(reports.size() - 1);
					this.message.what = 2;

					handler.sendMessage(this.message);
				}
			}
		}
	}
	
	public String getReportsAsText() {
		StringBuffer textBuffer = new StringBuffer();
		
		if (reports != null) {
			for(DebugReportInfo info : reports) {
				// Each entry's '&' characters become '@'. Because toString already ends in a
				// newline, entries come out separated by a blank line.
				textBuffer.append(info.toString().replace('&', '@'));
				textBuffer.append("\n");
			}
		} else {
			return "";
		}
		
		return textBuffer.toString();
	}
}
