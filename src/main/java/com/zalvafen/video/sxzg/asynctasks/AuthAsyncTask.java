package com.zalvafen.video.sxzg.asynctasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.zalvafen.d.a.videoapi.VideoApiImpl;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.network.request.AuthRequesterImpl;
import com.zalvafen.video.sxzg.LiveInteractActivity;
import com.zalvafen.video.sxzg.PushAndRecomendActivity;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.AuthBean;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.ResponseInfo;
import com.zalvafen.video.sxzg.beans.VideoPlayInfo;
import com.zalvafen.video.sxzg.constants.ApiConstants;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.view.ToastHelper;

/**
 * The play authorisation asked before a video is pushed to the TV or a live programme is played:
 * the server's auth answer for the bundle's content and product decides; only an entitled user
 * goes on to the action the bundle's "auth_action" names ("push": play info, then the push
 * screen; otherwise the live screen). A refusal shows the server's message.
 */
public class AuthAsyncTask {

	public static void PlayAuth(Context context, Bundle args) {
		PlayAuth(context, args, null, null);
	}

	public static void PlayAuth(final Context context, final Bundle args, String freeLiveId, String recommendId) {
		if (!CommonUtils.checkPlayAuth(context, args)) {
			return;
		}
		new AuthRequesterImpl().requestAuth(args.getString("contentId"), freeLiveId, args.getString("productId"),
				recommendId, new ResponseCallback<AuthBean>() {
					@Override
					public void onRequestSuccess(int requestCode, AuthBean result) {
						if ("push".equals(args.getString("auth_action"))) {
							push(context, args);
						} else {
							start(context, new Intent(context, LiveInteractActivity.class).putExtras(args));
						}
					}

					@Override
					public void onAfterRequest(int requestCode, AuthBean result) {
						// Not entitled: the content must be bought first.
						toast(context, result.getMsg());
					}

					@Override
					public void onRequestFail(int requestCode, Response response) {
						toast(context, response.getMsg());
					}
				});
	}

	private static void push(final Context context, final Bundle args) {
		final String contentId = args.getString("contentId");
		new VideoApiImpl().getVideoPlayInfo(contentId, new ResponseCallback<ResponseInfo<VideoPlayInfo>>() {
			@Override
			public void onRequestSuccess(int requestCode, ResponseInfo<VideoPlayInfo> result) {
				VideoPlayInfo info = result == null ? null : result.getInfo();
				if (info == null || info.getVideos() == null || info.getVideos().length == 0) {
					toast(context, context.getString(R.string.miss_video_play_info));
					return;
				}
				Bundle videoInfos = new Bundle(args);
				videoInfos.putParcelableArray("VideoPlayArray", info.getVideos());
				videoInfos.putInt("push_type", 1);
				videoInfos.putInt("from_type", 2);
				videoInfos.putInt("plat", 32);
				ApiConstants.currentContentId = contentId;
				ApiConstants.currentProductId = args.getString("productId");
				start(context, new Intent(context, PushAndRecomendActivity.class).putExtra("video_infos", videoInfos)
						.putExtra("contentId", contentId).putExtra("productId", args.getString("productId")));
			}

			@Override
			public void onRequestFail(int requestCode, Response response) {
				toast(context, response.getMsg());
			}
		});
	}

	private static void start(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	private static void toast(Context context, String msg) {
		new ToastHelper(context).show(msg, Toast.LENGTH_SHORT);
	}
}
