package com.zalvafen.video.sxzg.beans;

import android.graphics.Bitmap;

/**
 * A folder of local videos.
 */
public class LocalVideoTemp {

	private Bitmap firstVideoThumbnail;

	private String name;

	private int number;

	private String path;

	public Bitmap getFirstVideoThumbnail() {
		return firstVideoThumbnail;
	}

	public void setFirstVideoThumbnail(Bitmap firstVideoThumbnail) {
		this.firstVideoThumbnail = firstVideoThumbnail;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
