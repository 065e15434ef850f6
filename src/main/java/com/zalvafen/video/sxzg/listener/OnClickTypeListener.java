package com.zalvafen.video.sxzg.listener;

import android.os.Bundle;

/**
 * 点击某类内容（分集、相关视频、推荐等）时把参数包交给页面
 */
public interface OnClickTypeListener {
	void onClickType(Bundle bundle);
}
