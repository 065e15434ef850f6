package com.zalvafen.video.sxzg.beans;

import android.graphics.Bitmap;

/**
 * A folder holding local videos, as the local scan found it: name, path, number of videos and the
 * first video's thumbnail.
 */
public class LocalVideoTemp {
	private String name;
	private String path;
	private int number;
	private Bitmap firstVideoThumbnail;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public Bitmap getFirstVideoThumbnail() {
		return firstVideoThumbnail;
	}

	public void setFirstVideoThumbnail(Bitmap firstVideoThumbnail) {
		this.firstVideoThumbnail = firstVideoThumbnail;
	}
}
