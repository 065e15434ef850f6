/*
 * Package helpers: look up installed package info, compare dotted version strings, and hand an APK
 * file to the system installer.
 */
package com.zalvafen.video.sxzg.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class PackageUtils {
    
    /**
     * Returns null, after printing the stack trace, when the package is not installed.
     */
    public static PackageInfo getPackageInfo2(Context context, String packageName) {
		PackageInfo packageInfo = null;
		int flag = PackageManager.GET_META_DATA;

		try {
			packageInfo = context.getPackageManager().getPackageInfo(packageName, flag);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} 

		return packageInfo;
    }
    
	/**
	 * 比较新旧版本号哪个高
	 * 
	 * @param oldVer
	 * @param newVer
	 * @return
	 */
	public static boolean isVersionNewer(String oldVer, String newVer) {
		boolean newVerBigger = false;
		// A blank old version always counts as older, even when the new one is blank too.
		if (StringUtils.isBlank(oldVer)) {
			newVerBigger = true;
		} else if (StringUtils.isBlank(oldVer) || StringUtils.isBlank(newVer)
				|| oldVer.equalsIgnoreCase(newVer)) {
			newVerBigger = false;
		} else {
			// 标准版本号为x.x.x
			if (newVer.contains(".")) {
				String[] newVer_items = newVer.split("\\.");
				String[] oldVer_items = oldVer.split("\\.");

				// Compares at most the first three parts numerically and stops at the first
				// difference. For example, old "1.2.3" against new "1.10" is newer because 10 > 2,
				// while old "1.2" against new "1.2.1" is not, since parts beyond the shorter
				// string are ignored. A non-numeric part throws NumberFormatException.
				int loop = Math.min(3,
						Math.min(newVer_items.length, oldVer_items.length));
				for (int i = 0; i < loop; i++) {
					if (Integer.valueOf(newVer_items[i]).intValue() > Integer
							.valueOf(oldVer_items[i]).intValue()) {
						newVerBigger = true;
						break;
					} else if (Integer.valueOf(newVer_items[i]).intValue() < Integer
							.valueOf(oldVer_items[i]).intValue()) {
						break;
					}
				}
			} else {
				newVerBigger = false;
			}
		}

		return newVerBigger;
	}
	
	public static void installApk(String filePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Starting an activity from a context that is not an Activity requires a new task, and the
		// ViewStateHelper context may not be one.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse(new StringBuilder("file://").append(filePath).toString()),
				"application/vnd.android.package-archive");
		ViewStateHelper.getInstance().getContext().startActivity(intent);
	}
}
