package com.zalvafen.video.sxzg.beans;

/**
 * An installable update: package, title, download address and version.
 */
public class BaseUpdateBean {

	private String packageName;

	private String title;

	private String updateUrl;

	private String version;

	public String getPackageName() {
		return packageName;
	}

	public String getTitle() {
		return title;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public String getVersion() {
		return version;
	}
}
