/*
 * Single-method callback that is handed the Download that changed.
 */
package com.zalvafen.video.download;

public interface DownloadChangeListener {
    public void onDownloadChanged(Download download);

}
