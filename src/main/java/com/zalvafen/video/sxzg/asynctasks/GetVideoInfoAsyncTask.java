package com.zalvafen.video.sxzg.asynctasks;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.zalvafen.d.a.videoapi.VideoApiImpl;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.VideoPlayerLandActivity;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.ResponseInfo;
import com.zalvafen.video.sxzg.beans.VideoPlayInfo;
import com.zalvafen.video.sxzg.constants.ApiConstants;
import com.zalvafen.view.ToastHelper;

/**
 * Takes a video back from the TV: fetches the play info of the bundle's "contentId" and plays it
 * here (VideoPlayerLandActivity) from the position the TV had reached, then closes the push page.
 */
public class GetVideoInfoAsyncTask extends AsyncTask<Bundle, Void, Bundle> {

	private final Activity activity;

	public GetVideoInfoAsyncTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected Bundle doInBackground(Bundle... params) {
		return params[0];
	}

	@Override
	protected void onPostExecute(final Bundle args) {
		new VideoApiImpl().getVideoPlayInfo(args.getString("contentId"), new ResponseCallback<ResponseInfo<VideoPlayInfo>>() {
			@Override
			public void onRequestSuccess(int requestCode, ResponseInfo<VideoPlayInfo> result) {
				VideoPlayInfo info = result == null ? null : result.getInfo();
				if (info == null || info.getVideos() == null || info.getVideos().length == 0) {
					new ToastHelper(activity).show(activity.getString(R.string.miss_video_play_info), Toast.LENGTH_SHORT);
					return;
				}
				args.putParcelableArray("VideoPlayArray", info.getVideos());
				args.putString("title", info.getTitle());
				// VideoPlayerFragment resumes at the TV's position when it sees this flag.
				ApiConstants.fromDlnaPush = true;
				activity.startActivity(new Intent(activity, VideoPlayerLandActivity.class).putExtras(args));
				(activity.getParent() != null ? activity.getParent() : activity).finish();
			}

			@Override
			public void onRequestFail(int requestCode, Response response) {
				new ToastHelper(activity).show(response.getMsg(), Toast.LENGTH_SHORT);
			}
		});
	}
}
