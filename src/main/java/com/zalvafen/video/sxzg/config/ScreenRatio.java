package com.zalvafen.video.sxzg.config;

import com.zalvafen.video.sxzg.beans.SizeBean;
import com.zalvafen.video.sxzg.constants.VideoSize;

/**
 * Screen ratios, the same as {@link VideoSize}.
 */
public class ScreenRatio {

	public static SizeBean of(String size) {
		return VideoSize.get(size);
	}
}
