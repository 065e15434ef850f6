/*
 * Lifecycle callbacks a download task reports through; DownloadTaskManager registers itself as
 * each task's listener and uses them to count slots, persist and notify.
 */
package com.zalvafen.video.download;

public interface DownloadTaskCallback {
    void onStart(Download download);
    void onError(Download download);
    void onComplete(Download download);
    void onProgress(Download download, int progress);
    void onPause(Download download);
    void onCancel(Download download, boolean deleteFile);
    void onRemoved(Download download);
    void onDataChanged(Download download);
    void onStateChanged(Download download);
}
