package com.zalvafen.video.sxzg.beans;

/**
 * The envelope of every gateway answer: code 0 is success, any other code comes with msg.
 */
public class Response {

	private int code;

	private String msg;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
