package com.zalvafen.video.sxzg.beans.staticbean;

/**
 * A module with its data and groups.
 */
public class DataChildStaticEntity<D, C> extends StaticArea {

	private C children;

	private D data;

	public C getChildren() {
		return children;
	}

	public D getData() {
		return data;
	}
}
