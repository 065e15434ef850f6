/*
 * Single-method callback that is handed a Download when it is updated.
 */
package com.zalvafen.video.download;

public interface DownloadUpdateListener {

	public abstract void onDownloadUpdated(Download download);
	
}
