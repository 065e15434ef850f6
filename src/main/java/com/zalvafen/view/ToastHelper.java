package com.zalvafen.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

/**
 * 提示工具：Toast，以及带左（确定）、右（取消）、中间按钮的提示对话框。
 * 按钮点击后对话框关闭并回调对应的方法；按返回键取消时回调btnCloseClickListener。
 */
public class ToastHelper {

	/** 退出推荐对话框中是否勾选了下载推荐应用 */
	public static boolean recommendChecked = false;
	/** 推荐应用是否已经安装 */
	public static boolean recommendInstalled = false;

	private final Context context;
	private AlertDialog dialog;

	public interface ButtonClickListener {
		void btnLeftClickListener(View v);

		void btnRightClickListener(View v);

		void btnNeutralClickListener(View v);

		void btnCloseClickListener(View v);
	}

	public interface OnDialogClickListener {
		void onConfirm(View v);

		void onCancel(View v);
	}

	public ToastHelper(Context context) {
		this.context = context;
	}

	public void show(String message, int duration) {
		Toast.makeText(context, message, duration).show();
	}

	public void showToast(String message, int duration) {
		show(message, duration);
	}

	public void showDialog(String title, String message, String button, ButtonClickListener listener) {
		showDialog(title, message, button, null, listener, true);
	}

	public void showDialog(String title, String message, String button, ButtonClickListener listener,
			boolean cancelable) {
		showDialog(title, message, button, null, listener, cancelable);
	}

	public void showDialog(String title, String message, String leftButton, String rightButton,
			final ButtonClickListener listener, boolean cancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message).setCancelable(cancelable);
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				if (listener == null) {
					return;
				}
				View v = dialog.getButton(which);
				if (which == DialogInterface.BUTTON_POSITIVE) {
					listener.btnLeftClickListener(v);
				} else if (which == DialogInterface.BUTTON_NEGATIVE) {
					listener.btnRightClickListener(v);
				} else {
					listener.btnNeutralClickListener(v);
				}
			}
		};
		builder.setPositiveButton(leftButton, click);
		if (!TextUtils.isEmpty(rightButton)) {
			builder.setNegativeButton(rightButton, click);
		}
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				if (listener != null) {
					listener.btnCloseClickListener(null);
				}
			}
		});
		showDialog(builder);
	}

	public void show(String title, String message, String button, ButtonClickListener listener) {
		showDialog(title, message, button, null, listener, true);
	}

	public void show(String title, String message, String button, ButtonClickListener listener, boolean cancelable) {
		showDialog(title, message, button, null, listener, cancelable);
	}

	public void showAlert(String title, String message, String button, ButtonClickListener listener) {
		showDialog(title, message, button, null, listener, true);
	}

	/** 移动网络流量提醒：左按钮继续，右按钮退出 */
	public void showFlowWarning(ButtonClickListener listener) {
		showDialog("流量提醒", "您当前使用的是移动网络，观看视频会消耗较多流量，是否继续？", "继续", "退出", listener, true);
	}

	public void showExitDialog(OnDialogClickListener listener) {
		showExitDialog(null, listener);
	}

	/**
	 * 退出对话框，推荐应用未安装时多一个勾选项；确认时recommendChecked记下是否勾选
	 */
	public void showRecommendExitDialog(boolean installed, OnDialogClickListener listener) {
		recommendInstalled = installed;
		recommendChecked = false;
		CheckBox box = null;
		if (!installed) {
			box = new CheckBox(context);
			box.setText("退出时下载推荐应用");
			box.setChecked(true);
			recommendChecked = true;
			box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button, boolean isChecked) {
					recommendChecked = isChecked;
				}
			});
		}
		showExitDialog(box, listener);
	}

	private void showExitDialog(View extra, final OnDialogClickListener listener) {
		DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				View v = dialog.getButton(which);
				if (which == DialogInterface.BUTTON_POSITIVE) {
					listener.onConfirm(v);
				} else {
					listener.onCancel(v);
				}
			}
		};
		showDialog(new AlertDialog.Builder(context).setTitle("提示").setMessage("确定要退出吗？").setView(extra)
				.setPositiveButton("确定", click).setNegativeButton("取消", click));
	}

	private void showDialog(AlertDialog.Builder builder) {
		dismiss();
		dialog = builder.create();
		dialog.show();
	}

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
