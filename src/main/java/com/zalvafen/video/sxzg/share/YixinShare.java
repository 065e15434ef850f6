package com.zalvafen.video.sxzg.share;

import com.zalvafen.video.sxzg.util.ViewStateHelper;

import im.yixin.sdk.api.d;
import im.yixin.sdk.api.g;

/**
 * Shares a page to Yixin: a chat (scene 0) or the timeline (scene 1), with the share dialog's title
 * (params[0]) and description (params[1]).
 */
public class YixinShare {

	private d api;

	public void init() {
		api = g.a(ViewStateHelper.getInstance().getContext(), "YOUR_YIXIN_APP_ID");
		api.a();
	}

	public boolean share(int scene, String url, String[] params) {
		return api.share(scene, url, params[0], params[1]);
	}
}
