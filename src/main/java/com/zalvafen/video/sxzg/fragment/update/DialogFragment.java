package com.zalvafen.video.sxzg.fragment.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zalvafen.video.sxzg.R;

/**
 * The app's message dialog: a title, a message and up to two buttons (1 = confirm, 2 = cancel),
 * set through chained setters before {@link #show}. A button runs its listener, if any, then
 * dismisses the dialog. In display mode 3 a touch outside does not close it.
 */
public class DialogFragment extends android.support.v4.app.DialogFragment {

	private String title;
	private String message;
	private final String[] buttonTexts = new String[2];
	private final View.OnClickListener[] buttonListeners = new View.OnClickListener[2];
	private int displayMode;
	private View.OnClickListener dismissListener;

	public DialogFragment setTitle(String title) {
		this.title = title;
		return this;
	}

	public DialogFragment setMessage(String message) {
		this.message = message;
		return this;
	}

	/** which: 1 for the confirm button, 2 for the cancel button. */
	public DialogFragment setButton(int which, String text, View.OnClickListener listener) {
		buttonTexts[which - 1] = text;
		buttonListeners[which - 1] = listener;
		return this;
	}

	public DialogFragment setDisplayMode(int displayMode) {
		this.displayMode = displayMode;
		return this;
	}

	/** Runs when the dialog is closed without a button (back key or a touch outside). */
	public DialogFragment setDismissListener(View.OnClickListener listener) {
		this.dismissListener = listener;
		return this;
	}

	public DialogFragment setDialogTitle(String title) {
		return setTitle(title);
	}

	public DialogFragment setDialogMessage(String message) {
		return setMessage(message);
	}

	public DialogFragment setDialogType(int type) {
		return setDisplayMode(type);
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message);
		if (buttonTexts[0] != null || buttonListeners[0] != null) {
			builder.setPositiveButton(label(0, R.string.ok), new ButtonClick(0));
		}
		if (buttonTexts[1] != null || buttonListeners[1] != null) {
			builder.setNegativeButton(label(1, R.string.cancel), new ButtonClick(1));
		}
		AlertDialog dialog = builder.create();
		if (displayMode == 3) {
			dialog.setCanceledOnTouchOutside(false);
		}
		return dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (dismissListener != null) {
			dismissListener.onClick(null);
		}
	}

	private String label(int i, int fallback) {
		return TextUtils.isEmpty(buttonTexts[i]) ? getString(fallback) : buttonTexts[i];
	}

	private class ButtonClick implements DialogInterface.OnClickListener {
		private final int i;

		ButtonClick(int i) {
			this.i = i;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			onButtonClick(i + 1, ((AlertDialog) dialog).getButton(which));
			dismissAllowingStateLoss();
		}
	}

	/** A button was pressed (which: 1 or 2): runs its listener, if any; the dialog closes after. */
	protected void onButtonClick(int which, View button) {
		if (buttonListeners[which - 1] != null) {
			buttonListeners[which - 1].onClick(button);
		}
	}
}
