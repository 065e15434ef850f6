package com.zalvafen.view.menu;

/**
 * 清晰度选择监听
 */
public interface ResolutionSelectListener {
	void onResolutionSelected(String resolution);
}
