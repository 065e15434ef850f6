/*
 * Wraps an AreaCodeTask and a DownloadListener for list display, turning the task's byte counts
 * and status code into text. Every getter except those for the listener and download info reads
 * mDownloadInfo, so it must be set before they are called.
 */
package com.zalvafen.video.sxzg.beans;

import com.zalvafen.video.sxzg.download.AreaCodeTask;
import com.zalvafen.video.sxzg.download.DownloadListener;

import java.math.BigDecimal;

public class DownloadBean {
	public static final String TAG = DownloadBean.class.getSimpleName();
	private AreaCodeTask mDownloadInfo = null;
	public boolean isSelected = false;
	private DownloadListener listener = null;

	public DownloadBean() {
		super();
	}

	public DownloadBean(AreaCodeTask info, DownloadListener listener) {
		mDownloadInfo = info;
		this.listener = listener;
	}

	public DownloadListener getListener() {
		return listener;
	}

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	public String getImgUrl() {
		return this.mDownloadInfo.imageUrl;
	}

	public String getTitle() {
		return mDownloadInfo.title;
	}

	// size in MB, two decimals
	public String getSize() {
		// The long division runs first and truncates partial kilobytes, then the float division
		// gives megabytes. For example, 5242880 bytes / 1024L = 5120, then / 1024.0F = 5.0, shown
		// as "5.00".
		BigDecimal bd = new BigDecimal(
				mDownloadInfo.totalSize / 1024L / 1024.0F)
				.setScale(2, BigDecimal.ROUND_HALF_UP);
		return String.valueOf(bd);
	}

	public String getStatu() {
		String result = "";
		// Status 0 to 4 map to labels for waiting, downloading, paused, finished and cancelled.
		// Any other value returns an empty string.
		switch (mDownloadInfo.status) {
		case 0:
			result = "等待下载";
			break;
		case 1:
			result = "下载中";
			break;
		case 2:
			result = "暂停";
			break;
		case 3:
			result = "完成";
			break;
		case 4:
			result = "取消";
			break;
		}
		return result;
	}

	public String getPgStr() {
		String result = "";
		// A non-positive total would divide by zero, so a placeholder is shown instead.
		if (mDownloadInfo.totalSize <= 0) {
			result = "...%";
		} else {
			// For example, 3 bytes of 8 gives 37.5, and the int cast truncates it to "37%".
			double precent = ((double) mDownloadInfo.downloadedSize) * 100
					/ mDownloadInfo.totalSize;
			result = String.valueOf((int) precent) + "%";
		}

		return result;
	}

	public int getPgInt() {
		// Same calculation as getPgStr, but it returns a bare int. With no known total it gives 0.
		if (mDownloadInfo.totalSize <= 0) {
			return 0;
		} else {

			return (int) ((((double) mDownloadInfo.downloadedSize) * 100) / (mDownloadInfo.totalSize));
		}

	}

	public AreaCodeTask getDownloadInfo() {
		return mDownloadInfo;
	}

	public void setDownloadInfo(AreaCodeTask downloadInfo) {
		this.mDownloadInfo = downloadInfo;
	}
}
