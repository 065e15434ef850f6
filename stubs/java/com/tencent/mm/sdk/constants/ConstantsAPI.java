// Stand-in for the WeChat SDK (outside service, not served by any registry): see
// com.tencent.mm.sdk.openapi.WXAPIFactory for what it does.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
	int COMMAND_SENDMESSAGE_TO_WX = 2;
	int COMMAND_PAY_BY_WX = 5;
}
