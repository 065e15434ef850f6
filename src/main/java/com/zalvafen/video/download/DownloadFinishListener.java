/*
 * Single-method callback that is handed a Download once it has finished.
 */
package com.zalvafen.video.download;

public interface DownloadFinishListener {

	public abstract void onDownloadFinished(Download download);
	
}
