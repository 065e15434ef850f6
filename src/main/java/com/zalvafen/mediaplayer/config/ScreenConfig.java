package com.zalvafen.mediaplayer.config;

/**
 * 屏幕尺寸配置，由 BaseApplication.setupBaseData 按竖屏方向填写
 */
public class ScreenConfig {
	public static int screenWidth;
	public static int screenHeight;
	public static int displayWidth;
	public static int displayHeight;
	public static int densityDpi;
	public static float density;
	public static int topOffset;
	public static int STATUSBARHEIGHT;
	/** 竖屏小窗播放器的宽高 */
	public static int SMALL_SCREEN_WIDTH;
	public static int SMALL_SCREEN_HEIGHT;
	/** 横屏全屏播放器的宽高 */
	public static int FULL_SCREEN_WIDTH;
	public static int FULL_SCREEN_HEIGHT;
}
