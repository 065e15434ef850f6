// Stand-in for the Weibo SDK (outside sign-in service, not served by any registry): the members
// that LoginAndRegisterActivity calls. Its LoginButton reports no sign-in (onCancel).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
	void onComplete(Bundle values);

	void onWeiboException(WeiboException exception);

	void onCancel();
}
