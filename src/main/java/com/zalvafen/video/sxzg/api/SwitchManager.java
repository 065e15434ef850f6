package com.zalvafen.video.sxzg.api;

import android.content.Context;

import com.zalvafen.video.sxzg.util.CommonUtils;

/**
 * The app's feature switches; the setting screen's push switch (CommonUtils' accept-push setting) is the subscription notices' master switch.
 */
public class SwitchManager {

	private static SwitchManager instance;

	private final Context context;

	private SwitchManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized SwitchManager getInstance(Context context) {
		if (instance == null) {
			instance = new SwitchManager(context);
		}
		return instance;
	}

	/** Whether the subscribed contents' notices are fetched in the background (on unless turned off). */
	public boolean isSubscriptionEnabled() {
		return CommonUtils.isAcceptPushMsg(context);
	}
}
