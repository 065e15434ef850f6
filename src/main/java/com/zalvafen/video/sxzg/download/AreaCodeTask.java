package com.zalvafen.video.sxzg.download;

import android.content.Context;
import android.os.Bundle;

/**
 * One download of the recommended-item path: what is fetched, where it is saved and how far it
 * got. status: 0 waiting, 1 downloading, 2 paused, 3 done, 4 cancelled; type 0 program, 3 APK.
 */
public class AreaCodeTask {
	public String contentId;
	public int type;
	public String title;
	public String url;
	public String path;
	public int status;
	public long totalSize;
	public long downloadedSize;
	public String imageUrl;
	public String description;
	public String length;

	public AreaCodeTask() {
	}

	public AreaCodeTask(Context context, Bundle data) {
		contentId = data.getString("contentId");
		type = data.getInt("contentType");
		title = data.getString("contentName");
		url = data.getString("contentUrl");
	}
}
