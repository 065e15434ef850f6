package com.zalvafen.video.sxzg.beans;

import android.graphics.Bitmap;

/**
 * One local video file: name, path, formatted size and thumbnail.
 */
public class FileVideo {
	private String fileName;
	private String videoPath;
	private String fileSize;
	private Bitmap thumbnail;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public Bitmap getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(Bitmap thumbnail) {
		this.thumbnail = thumbnail;
	}
}
