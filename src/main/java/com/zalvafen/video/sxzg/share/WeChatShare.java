package com.zalvafen.video.sxzg.share;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalvafen.video.sxzg.util.ViewStateHelper;

/**
 * Shares a page to WeChat: a chat (scene 0) or the moments timeline (scene 1), as a web page with
 * the share dialog's title (params[0]) and description (params[1]).
 */
public class WeChatShare {

	private static final String APP_ID = "YOUR_WEIXIN_APP_ID";

	private IWXAPI api;

	public void init() {
		api = WXAPIFactory.createWXAPI(ViewStateHelper.getInstance().getContext(), APP_ID, false);
		api.registerApp(APP_ID);
	}

	public boolean share(int scene, String url, String[] params) {
		WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
		message.title = params.length > 0 ? params[0] : null;
		message.description = params.length > 1 ? params[1] : null;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = message;
		req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		return api.sendReq(req);
	}
}
