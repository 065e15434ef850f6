package com.zalvafen.video.sxzg.beans;

/**
 * An update of the app as update/updateApp lists it. isupdate is the server's verdict for the
 * version sent: 0 none, 1 optional, 2 required.
 */
public class UpdateBean {

	private String appname;

	private String version;

	private String description;

	private String path;

	private int isupdate;

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getVersion() {
		return version;
	}

	public String getDescription() {
		return description;
	}

	public String getPath() {
		return path;
	}

	public boolean needUpdate() {
		return isupdate > 0;
	}

	public boolean requiredUpdate() {
		return isupdate == 2;
	}

	public boolean optionalUpdate() {
		return isupdate == 1;
	}
}
