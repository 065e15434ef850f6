package com.zalvafen.video.sxzg.fragment.update;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.zalvafen.video.download.Download;
import com.zalvafen.video.download.DownloadTaskManager;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.notification.DownloadNotificationManager;

/**
 * The update dialog: its confirm button downloads the new version (with its progress in the
 * status bar); its exit button runs the exit listener.
 */
public class UpdateDialog extends DialogFragment {

	private Download download;
	private View.OnClickListener exitListener;

	public UpdateDialog setDownload(Download download) {
		this.download = download;
		return this;
	}

	public UpdateDialog setTitleText(String title) {
		setTitle(title);
		return this;
	}

	public UpdateDialog setOnExitListener(View.OnClickListener exitListener) {
		this.exitListener = exitListener;
		return this;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (exitListener != null) {
			setButton(2, getString(R.string.dialog_update_exit), exitListener);
		}
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	protected void onButtonClick(int which, View button) {
		if (which == 1 && download != null) {
			DownloadNotificationManager notifier = DownloadNotificationManager.getInstance();
			notifier.showNotification();
			DownloadTaskManager.getInstance().addTaskListener(notifier);
			download.setOnNotificationChangeListener(notifier);
			Download started = DownloadTaskManager.getInstance().startDownload(getFragmentManager(), download, true,
					true, true);
			if (started != null) {
				notifier.onTaskChanged(started);
			}
		}
		super.onButtonClick(which, button);
	}
}
