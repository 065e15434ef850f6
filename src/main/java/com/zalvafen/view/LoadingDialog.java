package com.zalvafen.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈的进度条加一行提示文字，可带标题
 */
public class LoadingDialog extends Dialog {

	private LoadingDialog(Context context, String title, String message, boolean cancelable) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		float density = context.getResources().getDisplayMetrics().density;
		int pad = (int) (16 * density);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(8 * density);
		root.setBackground(bg);

		if (!TextUtils.isEmpty(title)) {
			TextView titleView = new TextView(context);
			titleView.setText(title);
			titleView.setTextColor(Color.BLACK);
			titleView.setTextSize(18);
			titleView.setPadding(0, 0, 0, pad / 2);
			root.addView(titleView);
		}

		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.addView(new ProgressBar(context));
		TextView messageView = new TextView(context);
		messageView.setText(message);
		messageView.setTextColor(Color.DKGRAY);
		messageView.setPadding(pad, 0, 0, 0);
		row.addView(messageView);
		root.addView(row);

		setContentView(root);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setCancelable(cancelable);
		setCanceledOnTouchOutside(false);
	}

	public static LoadingDialog create(Context context) {
		return create(context, "");
	}

	public static LoadingDialog create(Context context, String message) {
		return create(context, "", message, true);
	}

	public static LoadingDialog create(Context context, String title, String message) {
		return create(context, title, message, true);
	}

	public static LoadingDialog create(Context context, String title, String message, boolean cancelable) {
		return new LoadingDialog(context, title == null ? "" : title.trim(), message, cancelable);
	}

	/** 与create相同，但标题行总是显示（即使标题只是空格） */
	public static LoadingDialog createWithTitle(Context context, String title, String message, boolean cancelable) {
		return new LoadingDialog(context, title == null ? " " : title, message, cancelable);
	}
}
