package com.zalvafen.video.sxzg.beans.staticbean;

/**
 * A tab of a module: the static path of its page and the page once loaded.
 */
public class AreaPath<T> {

	private T data;

	private String path;

	public T getData() {
		return data;
	}

	public String getPath() {
		return path;
	}
}
