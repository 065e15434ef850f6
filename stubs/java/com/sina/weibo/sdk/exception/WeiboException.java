// Stand-in for the Weibo SDK (outside sign-in service, not served by any registry): the members
// that LoginAndRegisterActivity calls. Its LoginButton reports no sign-in (onCancel).
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
	public WeiboException(String message) {
		super(message);
	}
}
