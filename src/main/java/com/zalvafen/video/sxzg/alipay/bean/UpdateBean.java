package com.zalvafen.video.sxzg.alipay.bean;

import com.zalvafen.video.sxzg.beans.BaseUpdateBean;

/**
 * The payment plug-in's update answer: whether a newer plug-in is to be installed, and which
 * (package, title, download address, version) for the pay flow's update dialog.
 */
public class UpdateBean extends BaseUpdateBean {

	private boolean needUpdate;

	public boolean isNeedUpdate() {
		return needUpdate;
	}
}
