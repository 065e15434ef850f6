package com.zalvafen.video.sxzg.constants;

import com.zalvafen.video.sxzg.beans.SizeBean;

/**
 * Picture ratios written as "WIDTHXHEIGHT", e.g. "480X275".
 */
public class VideoSize {

	public static SizeBean get(String size) {
		int x = size.toUpperCase().indexOf('X');
		return new SizeBean(Integer.parseInt(size.substring(0, x).trim()), Integer.parseInt(size.substring(x + 1).trim()));
	}

	public static SizeBean parse(String size) {
		return get(size);
	}
}
