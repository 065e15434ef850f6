package com.zalvafen.video.sxzg.beans;

import java.util.List;

/**
 * 增量更新类
 */
public class UpdateListBean {

	/**
	 * Can be null if it was never set.
	 */
	private List<UpdateBean> list;

	public List<UpdateBean> getList() {
		return list;
	}

	public void setList(List<UpdateBean> list) {
		this.list = list;
	}

}
