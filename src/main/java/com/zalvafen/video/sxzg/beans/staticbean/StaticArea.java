package com.zalvafen.video.sxzg.beans.staticbean;

/**
 * A module of a static page, known by its area code.
 */
public class StaticArea {

	private int areaCode;

	public int getAreaCode() {
		return areaCode;
	}
}
