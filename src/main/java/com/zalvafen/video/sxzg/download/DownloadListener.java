/*
 * Callbacks for one AreaCodeTask download: before it starts, on progress, when it finishes, and on
 * an error carrying an ApiException.
 */
package com.zalvafen.video.sxzg.download;

import com.zalvafen.video.sxzg.util.ApiException;

public interface DownloadListener {

    void preDownload(AreaCodeTask task);

    void updateProcess(AreaCodeTask task);

    void finishDownload(AreaCodeTask task);

    void errorDownload(AreaCodeTask task, ApiException e);
}
