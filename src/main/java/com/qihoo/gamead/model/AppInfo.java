/*
 * Holds one downloadable app's metadata and download state, built by either of two JSON factories
 * that read different key names, and derives local paths under sdcard/u360 for its icon, finished
 * APK and partial download. Both factories start download status at 1 and progress at 0, and
 * neither fills apkSizeStr; only setApkSize does. setLogoUrl is what keeps localLogoPath matched
 * to logoUrl.
 */
package com.qihoo.gamead.model;

import android.text.TextUtils;

import com.qihoo.gamead.Utils;

import java.io.Serializable;
import java.text.DecimalFormat;

import org.json.JSONObject;

public class AppInfo implements Serializable {
	private String softId;
	private String softName;
	private String logoUrl;
	private long versionCode;
	private String versionName;
	private String packageName;
	private int credit;
	private String localLogoPath;

	private String downloadUrls;
	private long apkSize;
	private int toInstall;
	private int type;
	private String apkSizeStr;
	private String detail;
	private String md5;
	private String apkStatus;

	private int downloadStatus;
	private int downloadProgress;

	private String extra;

	/**
	 * Strings start empty rather than null, except localLogoPath, which stays null until a logo
	 * URL is set; numbers start at 0.
	 */
	public AppInfo() {
		softId = "";
		softName = "";
		logoUrl = "";
		versionCode = 0;
		versionName = "";
		packageName = "";
		apkSize = 0;
		downloadUrls = "";
		apkStatus = "DEFAULT";
		apkSizeStr = "";
		detail = "";
		md5 = "";
		extra = "";
	}

	/**
	 * A null argument returns null; missing keys yield empty strings or 0 through the opt getters,
	 * so a sparse object still gives an instance that isIncomplete can reject.
	 */
	public static AppInfo fromJsonObject(JSONObject json) {
		AppInfo ret = null;
		if (null == json) {
			return ret;
		}
		try {
			ret = new AppInfo();
			ret.softId = json.optString("soft_id");
			ret.softName = json.optString("name");
			ret.logoUrl = json.optString("logo_url");
			ret.localLogoPath = buildIconPath(ret.logoUrl);
			ret.versionCode = json.optInt("version_code");
			ret.packageName = json.optString("apkid");
			ret.versionName = json.optString("version_name");
			ret.apkSize = json.optLong("apk_size");
			ret.credit = json.optInt("credit");
			ret.downloadUrls = json.optString("down_url");
			ret.apkStatus = "DEFAULT";
			ret.downloadStatus = 1;
			ret.downloadProgress = 0;
			// This factory marks toInstall 0, while fromJson marks it 1.
			ret.toInstall = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Parses a JSON string whose keys differ from fromJsonObject's (soft_name, pname, apk_sizes,
	 * download_urls); empty or malformed text returns null because the parse exception is caught.
	 */
	public static AppInfo fromJson(String jsonStr) {
		AppInfo ret = null;
		try {
			if (!TextUtils.isEmpty(jsonStr)) {
				JSONObject json = new JSONObject(jsonStr);
				if (null != json) {
					ret = new AppInfo();
					ret.softId = json.optString("soft_id");
					ret.softName = json.optString("soft_name");
					ret.logoUrl = json.optString("logo_url");
					ret.localLogoPath = buildIconPath(ret.logoUrl);
					ret.versionCode = json.optInt("version_code");
					ret.packageName = json.optString("pname");
					ret.versionName = json.optString("version_name");
					ret.apkSize = json.optLong("apk_sizes");
					ret.credit = json.optInt("credit");
					ret.downloadUrls = json.optString("download_urls");
					ret.apkStatus = "DEFAULT";
					ret.downloadStatus = 1;
					ret.downloadProgress = 0;
					ret.toInstall = 1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Converts bytes to megabytes with up to two decimals: 1572864 bytes gives 1.5 and then
	 * "1.5M", and 1000 bytes rounds to "0M".
	 */
	private static String formatSize(long size) {
		DecimalFormat df = new DecimalFormat("#.##");
		float MBSize = size / 1024.0f / 1024;
		StringBuilder builder = new StringBuilder();
		builder.append(df.format(MBSize));
		builder.append("M");
		return builder.toString();
	}

	/**
	 * The file name comes from Utils.toFileName; the path has no leading slash, and an empty URL
	 * gives null.
	 */
	private static String buildIconPath(String url) {
		if (!TextUtils.isEmpty(url)) {
			return "sdcard/u360/icon/" + Utils.toFileName(url);
		} else {
			return null;
		}
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public void setVersionCode(long versionCode) {
		this.versionCode = versionCode;
	}

	/**
	 * True when any of the size, download URL, id, name or package is missing; versionCode and
	 * logo are not checked.
	 */
	public boolean isIncomplete() {
		return 0 == apkSize || TextUtils.isEmpty(downloadUrls)
				|| TextUtils.isEmpty(softId) || TextUtils.isEmpty(softName)
				|| TextUtils.isEmpty(packageName);
	}

	public String getSoftId() {
		return softId;
	}

	public void setDownloadProgress(int downloadProgress) {
		this.downloadProgress = downloadProgress;
	}

	public void setSoftId(String s) {
		this.softId = s;
	}

	// Accepts the exact size or a size up to 68 bytes larger
	public boolean matchesSize(long sizeNew) {
		// With apkSize 1000 this accepts 1000 to 1068 and rejects 999 and 1069.
		return apkSize == sizeNew || (apkSize < sizeNew && sizeNew <= apkSize + 68);
	}

	public String getSoftName() {
		return softName;
	}

	public void setToInstall(int i) {
		this.toInstall = i;
	}

	/**
	 * Keeps apkSizeStr in step with apkSize, for example 2097152 gives "2M".
	 */
	public void setApkSize(long l) {
		this.apkSize = l;
		this.apkSizeStr = formatSize(l);
	}

	public void setSoftName(String string) {
		this.softName = string;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setCredit(int i) {
		this.credit = i;

	}

	public void setLogoUrl(String string) {
		this.logoUrl = string;
		// Recomputing here keeps the local icon path matched to the new URL.
		this.localLogoPath = buildIconPath(string);
	}

	public long getVersionCode() {
		return versionCode;
	}

	public void setVersionName(String string) {
		this.versionName = string;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setPackageName(String pn) {
		this.packageName = pn;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getExtra() {
		return this.extra;
	}

	public void setDownloadUrls(String string) {
		this.downloadUrls = string;
	}

	public long getApkSize() {
		return apkSize;
	}

	public void setDetail(String string) {
		this.detail = string;
	}

	public String getDownloadUrls() {
		return downloadUrls;
	}

	public int getDownloadStatus() {
		return this.downloadStatus;
	}

	/**
	 * Dots become dashes, so package com.foo.bar maps to sdcard/u360/apk/com-foo-bar.apk; an empty
	 * package gives null.
	 */
	public String getApkPath() {
		if (TextUtils.isEmpty(packageName)) {
			return null;
		}
		final StringBuilder sb = new StringBuilder();
		sb.append("sdcard/u360/apk/");
		sb.append(packageName.replace('.', '-'));
		sb.append(".apk");
		return sb.toString();
	}

	/**
	 * Adds the version to the name, so com.foo.bar at version 12 downloads to com-foo-bar-12.tmp
	 * and each version has its own partial file.
	 */
	public String getTempPath() {
		if (TextUtils.isEmpty(packageName)) {
			return null;
		}
		final StringBuilder sb = new StringBuilder();
		sb.append("sdcard/u360/apk/");
		sb.append(packageName.replace('.', '-'));
		sb.append("-");
		sb.append(versionCode);
		sb.append(".tmp");
		return sb.toString();
	}

	public String getLocalLogoPath() {
		return this.localLogoPath;
	}

	public int getDownloadProgress() {
		return downloadProgress;
	}

	public int getToInstall() {
		return this.toInstall;
	}

	public int getCredit() {
		return credit;
	}

	@Override
	public String toString() {
		// Labels are padded to a common width of 16 so values line up; md5 comes last with no
		// trailing newline.
		final StringBuffer sb = new StringBuffer();
		sb.append("          softId:").append(softId).append("\n");
		sb.append("        softName:").append(softName).append("\n");
		sb.append("         logoUrl:").append(logoUrl).append("\n");
		sb.append("     versionCode:").append(versionCode).append("\n");
		sb.append("     versionName:").append(versionName).append("\n");
		sb.append("     packageName:").append(packageName).append("\n");
		sb.append("         apkSize:").append(apkSize).append("\n");
		sb.append("       toInstall:").append(toInstall).append("\n");
		sb.append("       apkStatus:").append(apkStatus).append("\n");
		sb.append("          credit:").append(credit).append("\n");
		sb.append("   localLogoPath:").append(localLogoPath).append("\n");
		sb.append("    downloadUrls:").append(downloadUrls).append("\n");
		sb.append("  downloadStatus:").append(downloadStatus).append("\n");
		sb.append("downloadProgress:").append(downloadProgress).append("\n");
		sb.append("            type:").append(type).append("\n");
		sb.append("      apkSizeStr:").append(apkSizeStr).append("\n");
		sb.append("          detail:").append(detail).append("\n");
		sb.append("             md5:").append(md5);
		return sb.toString();
	}
}
