/*
 * Two static helpers: one checks through the PackageManager of the ViewStateHelper context whether
 * a package is installed with a matching signature hash, the other measures the line height of a
 * default Paint.
 */
package com.zalvafen.video.sxzg.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Paint;
import android.text.TextUtils;

import java.util.List;

public class AppUtils {

	/**
	 * Returns true only when both steps pass. First, the package name must appear in the
	 * installed-applications list. Then one of its signatures, turned into a String from its bytes
	 * and hashed by CommonUtils.md5, must equal the given text ignoring case. An empty name, an
	 * empty signature argument or a NameNotFoundException all give false.
	 */
	public static boolean isInstalledWithSignature(String packageName,
			String signature) {
		boolean isInstalled = false;
		boolean signatureMatchs = false;

		if (!TextUtils.isEmpty(packageName)) {

			// 判断包名是否已安装
			PackageManager pm = ViewStateHelper.getInstance().getContext()
					.getPackageManager();
			List<ApplicationInfo> packages = pm.getInstalledApplications(0);

			if (packages != null && packages.size() > 0) {
				for (ApplicationInfo info : packages) { // 循环安装包遍历
					String packageStr = info.packageName;
					if (packageName.equals(packageStr)) {
						isInstalled = true;
						break;
					}
				}
			}
		}

		if (!TextUtils.isEmpty(signature) && isInstalled) {

			// 判断签名是否一致
			try {
				PackageInfo sign = ViewStateHelper.getInstance().getContext()
						.getPackageManager()
						.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

				if (sign != null && sign.signatures != null
						&& sign.signatures.length > 0) {
					for (Signature signature2 : sign.signatures) {
						String ss = new String(signature2.toByteArray());
						String md5Sign = CommonUtils.md5(ss);
						if (signature.equalsIgnoreCase(md5Sign)) {
							signatureMatchs = true;
							break;
						}
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		return isInstalled && signatureMatchs;
	}

	/**
	 * 
	 * 获取默认字体高度
	 * 
	 * @return 字体高度
	 */
	public static float getFontHeight() {
		Paint paint = new Paint();
		// Uses text size 10 in pixels; the result, descent minus top, is the span from the highest
		// glyph point to the lowest descender at that size.
		paint.setTextSize(10);
		Paint.FontMetrics fm = paint.getFontMetrics();
		return fm.descent - fm.top;
	}
}
