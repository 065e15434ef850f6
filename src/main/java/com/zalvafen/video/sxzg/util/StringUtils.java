/*
 * Static text helpers for formatting with a fixed locale, blank checks that trim first, and
 * removing whitespace.
 */
package com.zalvafen.video.sxzg.util;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
	/**
	 * 替换字符
	 */
	public static String format(String pram, Object... args) {
		if (args != null)
			pram = String.format(Locale.CHINA, pram, args);
		return pram;
	}

	/**
	 * 判断是否为空
	 */
	public static boolean isBlank(String str) {
		return (str == null || "".equals(str.trim()));
	}

	/**
	 * 去除空格等
	 */
	public static String removeWhitespace(String str) {
		String dest = "";
		if (!isBlank(str)) {
			// \s* also matches empty runs, so replaceAll drops all whitespace; blank or null input
			// returns an empty string.
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

}
