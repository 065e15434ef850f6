/*
 * Plain holder for one feedback record, with every field a String: client identifiers, app
 * version, reply time and date, the user's message, the reply content and a total. The
 * constructors each fill a different subset, and any field a constructor does not set stays null.
 */
package com.zalvafen.video.sxzg.beans;

public class FeedbackBean {

	private String content_id;
	private String app_version;
	private String client_imei;
	private String client_imsi;
	private String reply_time;
	private String reply_date;
	private String client_mdn;
	private String user_reply_message;
	private String reply_content;
	/**
	 * Kept as a String, so callers must parse it themselves to use it as a number.
	 */
	private String total;
	
	public FeedbackBean() {
		super();
	}

	/**
	 * Fills only time, date and message. The content id, client identifiers, version, reply
	 * content and total stay null.
	 */
	public FeedbackBean(String reply_time, String reply_date,
			String user_reply_message) {
		super();
		this.reply_time = reply_time;
		this.reply_date = reply_date;
		this.user_reply_message = user_reply_message;
	}
	/**
	 * The parameters follow the field declaration order and are all Strings, so two swapped
	 * arguments at a call site still compile without any warning.
	 */
	public FeedbackBean(String content_id, String app_version,
			String client_imei, String client_imsi, String reply_time,
			String reply_date, String client_mdn, String user_reply_message,
			String reply_content, String total) {
		super();
		this.content_id = content_id;
		this.app_version = app_version;
		this.client_imei = client_imei;
		this.client_imsi = client_imsi;
		this.reply_time = reply_time;
		this.reply_date = reply_date;
		this.client_mdn = client_mdn;
		this.user_reply_message = user_reply_message;
		this.reply_content = reply_content;
		this.total = total;
	}
	
	/**
	 * Fills only date and message. Unlike the three-argument form, reply_time stays null.
	 */
	public FeedbackBean(String reply_date, String user_reply_message) {
		this.reply_date = reply_date;
		this.user_reply_message = user_reply_message;
	}

	public String getContent_id() {
		return content_id;
	}
	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}
	public String getApp_version() {
		return app_version;
	}
	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}
	public String getClient_imei() {
		return client_imei;
	}
	public void setClient_imei(String client_imei) {
		this.client_imei = client_imei;
	}
	public String getClient_imsi() {
		return client_imsi;
	}
	public void setClient_imsi(String client_imsi) {
		this.client_imsi = client_imsi;
	}
	public String getReply_time() {
		return reply_time;
	}
	public void setReply_time(String reply_time) {
		this.reply_time = reply_time;
	}
	public String getReply_date() {
		return reply_date;
	}
	public void setReply_date(String reply_date) {
		this.reply_date = reply_date;
	}
	public String getClient_mdn() {
		return client_mdn;
	}
	public void setClient_mdn(String client_mdn) {
		this.client_mdn = client_mdn;
	}
	public String getUser_reply_message() {
		return user_reply_message;
	}
	public void setUser_reply_message(String user_reply_message) {
		this.user_reply_message = user_reply_message;
	}
	public String getReply_content() {
		return reply_content;
	}
	public void setReply_content(String reply_content) {
		this.reply_content = reply_content;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	
}
