package com.zalvafen.video.sxzg.beans;

import java.util.List;

/**
 * Notices shown at start: notice is 1 when there are any.
 */
public class NoticeMsgBean {

	private int notice;

	private List<String> noticeMsg;

	public int getNotice() {
		return notice;
	}

	public List<String> getNoticeMsg() {
		return noticeMsg;
	}
}
