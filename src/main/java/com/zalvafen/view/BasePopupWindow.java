package com.zalvafen.view;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 挂在anchor下方的弹出菜单基类。子类在onCreate / buildMenu / onCreateContent里生成内容并
 * setContentView（或setPopupContent）；内容在第一次显示前生成。点外面或返回键关闭。
 */
public class BasePopupWindow extends PopupWindow {

	protected final View anchor;
	protected final View anchorView;
	private boolean created = false;

	public BasePopupWindow(View anchor) {
		super(anchor.getContext());
		this.anchor = anchor;
		this.anchorView = anchor;
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
	}

	protected void onCreate() {
	}

	protected void buildMenu() {
	}

	protected void onCreateContent() {
	}

	/** 显示之前调用 */
	protected void onShow() {
	}

	public void setPopupContent(ViewGroup content) {
		setContentView(content);
	}

	/** 在anchor下方、偏移(xOffset, yOffset)处显示 */
	public void show(int xOffset, int yOffset) {
		if (!created) {
			created = true;
			onCreate();
			buildMenu();
			onCreateContent();
		}
		onShow();
		showAsDropDown(anchor, xOffset, yOffset);
	}

	public void showPopup(int xOffset, int yOffset) {
		show(xOffset, yOffset);
	}

	public void showAt(int xOffset, int yOffset) {
		show(xOffset, yOffset);
	}

	public void dismissPopup() {
		dismiss();
	}
}
