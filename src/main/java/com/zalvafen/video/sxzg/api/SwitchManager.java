package com.zalvafen.video.sxzg.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's feature switches, kept in its preferences.
 */
public class SwitchManager {

	private static final String PREFS = "switches";
	public static final String KEY_SUBSCRIPTION = "subscription";

	private static SwitchManager instance;

	private final SharedPreferences prefs;

	private SwitchManager(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static synchronized SwitchManager getInstance(Context context) {
		if (instance == null) {
			instance = new SwitchManager(context);
		}
		return instance;
	}

	/** Whether the subscribed contents' notices are fetched in the background (on unless turned off). */
	public boolean isSubscriptionEnabled() {
		return prefs.getBoolean(KEY_SUBSCRIPTION, true);
	}
}
