package com.zalvafen.video.sxzg.alipay.bean;

/** The payment plug-in's update answer: whether a newer plug-in is to be installed. */
public class UpdateBean {

	private boolean needUpdate;

	public boolean isNeedUpdate() {
		return needUpdate;
	}
}
