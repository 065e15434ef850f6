package com.zalvafen.video.sxzg.utils;

import com.zalvafen.video.sxzg.util.StringUtils;

public class StringHelper {

	public static boolean isBlank(String str) {
		return StringUtils.isBlank(str);
	}
}
