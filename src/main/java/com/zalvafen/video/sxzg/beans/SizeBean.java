package com.zalvafen.video.sxzg.beans;

/**
 * A width and a height.
 */
public class SizeBean {

	private int height;

	private int width;

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public SizeBean(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
