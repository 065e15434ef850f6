// Stand-in for the WeChat SDK (outside service, not served by any registry): see
// com.tencent.mm.sdk.openapi.WXAPIFactory for what it does.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
	public String webpageUrl;

	public WXWebpageObject(String url) {
		webpageUrl = url;
	}
}
