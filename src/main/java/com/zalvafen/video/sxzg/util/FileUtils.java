package com.zalvafen.video.sxzg.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Files of the app: logs, downloads and local videos.
 */
public class FileUtils {

	private static final String[] VIDEO_EXTENSIONS = { ".mp4", ".3gp", ".mkv", ".avi", ".flv", ".mov", ".wmv", ".rmvb", ".ts", ".m4v" };

	public static boolean exists(String path) {
		return path != null && new File(path).exists();
	}

	/** Deletes a file, or a folder with what it holds; true when nothing is left. */
	public static boolean deleteFile(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFile(child.getAbsolutePath());
				}
			}
		}
		return !file.exists() || file.delete();
	}

	/** Writes text to the file, replacing what it held. */
	public static boolean writeFile(String path, String text) {
		FileOutputStream out = null;
		try {
			File file = new File(path);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			out = new FileOutputStream(file);
			out.write(text.getBytes("UTF-8"));
			return true;
		} catch (IOException e) {
			Logger.error("FileUtils", e, "write %s fail", path);
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Logger.error("FileUtils", e, "close fail");
				}
			}
		}
	}

	/** A size in bytes as "12.3M", "456K" or "7B". */
	public static String formatSize(long bytes) {
		if (bytes >= 1024L * 1024 * 1024) {
			return String.format(Locale.CHINA, "%.2fG", bytes / (1024f * 1024 * 1024));
		} else if (bytes >= 1024L * 1024) {
			return String.format(Locale.CHINA, "%.1fM", bytes / (1024f * 1024));
		} else if (bytes >= 1024) {
			return bytes / 1024 + "K";
		}
		return bytes + "B";
	}

	/** The extension of a file name with its dot, or "" when it has none. */
	public static String getExtension(String fileName) {
		if (fileName == null) {
			return "";
		}
		int dot = fileName.lastIndexOf('.');
		return dot < 0 || dot < fileName.lastIndexOf('/') ? "" : fileName.substring(dot);
	}

	public static boolean isVideoFile(File file) {
		if (file == null || !file.isFile()) {
			return false;
		}
		String extension = getExtension(file.getName()).toLowerCase(Locale.US);
		for (String video : VIDEO_EXTENSIONS) {
			if (video.equals(extension)) {
				return true;
			}
		}
		return false;
	}
}
