package com.zalvafen.video.sxzg.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the server, written "yyyy-MM-dd HH:mm:ss" unless a pattern is given.
 */
public class DateUtils {

	public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

	private static SimpleDateFormat format(String pattern) {
		// The server's patterns write minutes as "ii".
		return new SimpleDateFormat(pattern.replace("ii", "mm"), Locale.CHINA);
	}

	private static Date parse(String time) {
		if (TextUtils.isEmpty(time)) {
			return null;
		}
		try {
			return format(DEFAULT_PATTERN).parse(time.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	public static Date getCurrentDate() {
		return new Date();
	}

	public static String formatCurrentTime(String pattern) {
		return format(pattern).format(new Date());
	}

	/** Rewrites time from one pattern to another; null when it can't be read. */
	public static String formatDate(String time, String fromPattern, String toPattern) {
		if (TextUtils.isEmpty(time)) {
			return null;
		}
		try {
			return format(toPattern).format(format(fromPattern).parse(time));
		} catch (ParseException e) {
			return null;
		}
	}

	/** The day "yyyy-MM-dd" in pattern; a blank day, or today when asked, is now. */
	public static String formatDate(String pattern, String day, boolean today) {
		if (today || TextUtils.isEmpty(day)) {
			return formatCurrentTime(pattern);
		}
		String formatted = formatDate(day, "yyyy-MM-dd", pattern);
		return formatted != null ? formatted : day;
	}

	/** A server time as "yyyy-MM-dd HH:mm". */
	public static String formatDateTime(String time) {
		return TextUtils.isEmpty(time) || time.length() < 16 ? time : time.substring(0, 16);
	}

	/** A server time as "HH:mm". */
	public static String formatTime(String time) {
		Date date = parse(time);
		return date == null ? time : format("HH:mm").format(date);
	}

	/** Milliseconds since 1970, as text, in pattern. */
	public static String formatTime(String pattern, String millis) {
		return format(pattern).format(new Date(Long.parseLong(millis)));
	}

	/** Seconds as "mm:ss", or "HH:mm:ss" from an hour on. */
	public static String formatDuration(int seconds) {
		int h = seconds / 3600;
		int m = seconds % 3600 / 60;
		int s = seconds % 60;
		return h > 0 ? String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s)
				: String.format(Locale.CHINA, "%02d:%02d", m, s);
	}

	/** "HH:mm:ss" or "mm:ss" as seconds; 0 when it can't be read. */
	public static int timeToSeconds(String time) {
		if (TextUtils.isEmpty(time)) {
			return 0;
		}
		int seconds = 0;
		try {
			for (String part : time.trim().split(":")) {
				seconds = seconds * 60 + Integer.parseInt(part.trim());
			}
		} catch (NumberFormatException e) {
			return 0;
		}
		return seconds;
	}

	public static boolean isAfterNow(String time) {
		Date date = parse(time);
		return date != null && date.after(new Date());
	}

	public static boolean isBeforeNow(String time) {
		Date date = parse(time);
		return date != null && date.before(new Date());
	}

	/** Whether the time has passed; a time that can't be read counts as passed. */
	public static boolean isExpired(String time) {
		Date date = parse(time);
		return date == null || date.before(new Date());
	}

	public static boolean isNotExpired(String time) {
		return !isExpired(time);
	}
}
