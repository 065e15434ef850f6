package com.zalvafen.video.sxzg.share;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalvafen.video.sxzg.util.ViewStateHelper;

/**
 * 微信分享：把视频的链接作为网页消息发到微信好友（scene 0）或朋友圈（scene 1）。
 */
public class WeChatShare {

	private static final String APP_ID = "YOUR_WEIXIN_APP_ID";

	private IWXAPI api;

	public void init() {
		api = WXAPIFactory.createWXAPI(ViewStateHelper.getInstance().getContext(), APP_ID, false);
		api.registerApp(APP_ID);
	}

	/**
	 * @param params 与 ShareHelper.showShareDialog 相同：标题、描述、……
	 */
	public void share(int scene, String url, String... params) {
		WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
		message.title = params[0];
		message.description = params[1];
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = message;
		req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}
}
