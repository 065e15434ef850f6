/*
 * Adds a generic tabs value of type T to StaticArea.
 */
package com.zalvafen.video.sxzg.beans.staticbean;

/** tab bean
 * 
 */
public class TabStaticEntity<T> extends StaticArea {
	private T tabs;

	public T getTabs() {
		return tabs;
	}

	public void setTabs(T tabs) {
		this.tabs = tabs;
	}
}
