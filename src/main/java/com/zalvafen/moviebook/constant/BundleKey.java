/*
 * Names the string keys used to put and read values in Android Bundles.
 */
package com.zalvafen.moviebook.constant;

/**
 * Bundle传递参数时的key的定义
 */
public class BundleKey {

	/** MovieBookBean的parcelable对象序列化 */
	public final static String MOVIEBOOK_BEAN_PARCELABLE = "movieBookBean";
	public final static String MOVIEBOOK_VIDEO_FROM = "video_from";
}
