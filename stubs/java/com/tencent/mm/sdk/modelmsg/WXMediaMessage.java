// Stand-in for the WeChat SDK (outside service, not served by any registry): see
// com.tencent.mm.sdk.openapi.WXAPIFactory for what it does.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
	public String title;
	public String description;
	public byte[] thumbData;
	public WXWebpageObject mediaObject;

	public WXMediaMessage(WXWebpageObject media) {
		mediaObject = media;
	}
}
