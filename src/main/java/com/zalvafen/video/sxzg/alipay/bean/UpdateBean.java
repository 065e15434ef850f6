package com.zalvafen.video.sxzg.alipay.bean;

import com.zalvafen.video.sxzg.beans.BaseUpdateBean;

/**
 * 支付宝插件的更新检查结果
 */
public class UpdateBean extends BaseUpdateBean {

	private boolean needUpdate;

	public boolean isNeedUpdate() {
		return needUpdate;
	}
}
