package com.zalvafen.video.sxzg.beans;

/**
 * A gateway answer whose payload stands under info.
 */
public class BaseGateWayInterfaceEntity<T> extends Response {

	private T info;

	private int code;

	private String msg;

	public T getInfo() {
		return info;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
