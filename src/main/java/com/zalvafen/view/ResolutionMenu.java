package com.zalvafen.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalvafen.video.sxzg.adapter.VideoResolutionAdapter;
import com.zalvafen.view.menu.ResolutionSelectListener;

/**
 * 下载清晰度选择菜单：VideoResolutionAdapter 的列表，显示在 anchor 的右下角
 */
public class ResolutionMenu {

	private final Activity activity;
	private final View anchor;
	private ResolutionSelectListener listener;

	public ResolutionMenu(Activity activity, View anchor) {
		this.activity = activity;
		this.anchor = anchor;
	}

	public void setResolutionSelectListener(ResolutionSelectListener listener) {
		this.listener = listener;
	}

	/** 创建并显示菜单 */
	public PopupWindow createPopup() {
		ListView list = new ListView(activity);
		list.setAdapter(new VideoResolutionAdapter(activity, listener));
		PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(0xEE000000));
		popup.showAtLocation(anchor, Gravity.BOTTOM | Gravity.RIGHT, 20,
				(int) (40 * activity.getResources().getDisplayMetrics().density));
		return popup;
	}
}
