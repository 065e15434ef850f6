package com.zalvafen.video.sxzg.beans.staticbean;

/**
 * A module whose data is of type T.
 */
public class DataStaticEntity<T> extends StaticArea {

	private T data;

	public T getData() {
		return data;
	}
}
