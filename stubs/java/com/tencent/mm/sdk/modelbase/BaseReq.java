// Stand-in for the WeChat SDK (outside service, not served by any registry): see
// com.tencent.mm.sdk.openapi.WXAPIFactory for what it does.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;

	public abstract int getType();
}
