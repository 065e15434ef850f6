package com.zalvafen.video.sxzg.share;

import com.zalvafen.video.sxzg.util.ViewStateHelper;

import im.yixin.sdk.api.d;
import im.yixin.sdk.api.g;

/**
 * 易信分享：把视频的链接发到易信好友（scene 0）或朋友圈（scene 1）。
 */
public class YixinShare {

	private static final String APP_ID = "YOUR_YIXIN_APP_ID";

	private d api;

	public void init() {
		api = g.a(ViewStateHelper.getInstance().getContext(), APP_ID);
		api.a();
	}

	/**
	 * @param params 与 ShareHelper.showShareDialog 相同：标题、描述、……
	 */
	public void share(int scene, String url, String... params) {
		api.share(scene, url, params[0], params[1]);
	}
}
