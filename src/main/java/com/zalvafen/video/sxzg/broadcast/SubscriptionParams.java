package com.zalvafen.video.sxzg.broadcast;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * <p>
 * 参数类，用以获取订阅参数
 * </p>
 */

public class SubscriptionParams {

	public static final Uri subscriptionUri = Uri.parse("content://com.zalvafen.video.sxzg.provider.RichMediaProvider/subscription");

	/**
	 * 将所有订阅参数以"|"拼接，提供参数给订阅请求
	 * 
	 * @param context
	 * @return
	 */
	public static String joinSubscriptionParams(Context context) {
		StringBuffer params = new StringBuffer();
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(subscriptionUri, null, null, null, "subscriptionID DESC");
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				params.append(cursor.getString(cursor.getColumnIndex("subscriptionParam")));
				if (!cursor.isLast()) {
					params.append("|");
				}
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return params.toString();
	}

}
