package com.zalvafen.video.sxzg.beans;

/**
 * A gateway answer whose payload stands under info.
 */
public class ResponseInfo<T> extends Response {

	private T info;

	public T getInfo() {
		return info;
	}

	public void setInfo(T info) {
		this.info = info;
	}
}
