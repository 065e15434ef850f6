package com.zalvafen.video.sxzg.util;

import android.content.Context;
import android.content.Intent;

/**
 * The launcher shortcut of the app.
 */
public class ShortcutHelper {

	private static final String ACTION_INSTALL = "com.android.launcher.action.INSTALL_SHORTCUT";
	private static final String ACTION_UNINSTALL = "com.android.launcher.action.UNINSTALL_SHORTCUT";

	public static void addShortcut(Context context, Class<?> activity, String name) {
		Intent shortcut = shortcutIntent(context, activity, name, ACTION_INSTALL);
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, context.getApplicationInfo().icon));
		context.sendBroadcast(shortcut);
	}

	public static void removeShortcut(Context context, Class<?> activity, String name) {
		context.sendBroadcast(shortcutIntent(context, activity, name, ACTION_UNINSTALL));
	}

	private static Intent shortcutIntent(Context context, Class<?> activity, String name, String action) {
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		launch.setClass(context, activity);
		Intent shortcut = new Intent(action);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		return shortcut;
	}
}
