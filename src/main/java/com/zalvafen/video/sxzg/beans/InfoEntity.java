package com.zalvafen.video.sxzg.beans;

import com.zalvafen.video.sxzg.beans.staticbean.StaticBean;

/**
 * A news page entry: the item it shows and opens.
 */
public class InfoEntity extends StaticBean {

	private int pageType;

	public int getPageType() {
		return pageType;
	}
}
