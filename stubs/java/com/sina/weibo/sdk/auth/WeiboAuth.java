// Stand-in for the Weibo SDK (outside sign-in service, not served by any registry): the members
// that LoginAndRegisterActivity calls. Its LoginButton reports no sign-in (onCancel).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {

	public static class AuthInfo {
		public final String appKey;
		public final String redirectUrl;
		public final String scope;

		public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
			this.appKey = appKey;
			this.redirectUrl = redirectUrl;
			this.scope = scope;
		}
	}
}
