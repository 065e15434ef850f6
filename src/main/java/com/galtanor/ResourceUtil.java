package com.galtanor;

import android.content.Context;

/**
 * Looks up resource ids by name in the calling app's package, so the resources must be in that
 * package's R tables.
 */
public class ResourceUtil {
	/**
	 * Returns the id of the named layout resource.
	 */
	public static int getLayoutId(Context context, String name) {
		// getIdentifier returns 0 when no resource of that name and type exists; callers must
		// check for 0 before using the id.
		return context.getResources().getIdentifier(name, "layout",
				context.getPackageName());
	}

	/**
	 * Returns the id of the named string resource.
	 */
	public static int getStringId(Context context, String name) {
		return context.getResources().getIdentifier(name, "string",
				context.getPackageName());
	}

	/**
	 * Returns the id of the named drawable resource.
	 */
	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable",
				context.getPackageName());
	}

	/**
	 * Returns the id of the named style resource.
	 */
	public static int getStyleId(Context context, String name) {
		return context.getResources().getIdentifier(name, "style",
				context.getPackageName());
	}

	/**
	 * Returns the id of the named view.
	 */
	public static int getIdId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id",
				context.getPackageName());
	}

	/**
	 * Returns the id of the named animation resource.
	 */
	public static int getAnimId(Context context, String name) {
		return context.getResources().getIdentifier(name, "anim",
				context.getPackageName());
	}
}
