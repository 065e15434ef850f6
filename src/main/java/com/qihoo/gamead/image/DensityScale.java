/*
 * Static helpers turn fixed base sizes into pixels by multiplying by scale and truncating toward
 * zero; all state is static and shared by every caller.
 */
package com.qihoo.gamead.image;

/**
 * Multiplies fixed base sizes by scale, the screen's density that BitmapLoader.initDensity sets;
 * every result is 0 before then.
 */
public class DensityScale {
	private static float scale;
	private static int baseOffset = 0;
	private static int baseSize2 = 2;
	private static int baseSize30 = 30;
	private static int baseSize100 = 100;
	private static int baseSize200 = 200;
	private static int baseSize45 = 45;
	private static int baseSize15 = 15;
	private static int baseSize1 = 1;
	private static int baseSize1b = 1;
	private static int baseSize36 = 36;	
	static {
		scale = 0.0F;
	}
	
	public static void setScale(float density) {
		scale = density;
	}

	/**
	 * The offset is returned as is, not scaled.
	 */
	public static int getBaseOffset() {
		return baseOffset;
	}
	
	/**
	 * Truncation drops the fraction: at scale 1.5, value 15 gives 22.5 and returns 22.
	 */
	public static int scaleValue(int value) {
		return (int) (scale * value);
	}
	
	/**
	 * Each getter returns scale times the base field in its body, which here is baseSize45: at
	 * scale 2 this gives 90.
	 */
	public static int scaledSize36() {
		return (int) (scale * baseSize45);
	}
	
	public static int scaledSize2() {
		return (int) (scale * baseSize36);
	}
	
	public static int scaledSize1() {
		return (int) (scale * baseSize2);
	}
	
	public static int scaledSize1b() {
		return (int) (scale * baseSize1b);
	}
	
	public static int scaledSize15() {
		return (int) (scale * baseSize1);
	}
	
	public static int scaledSize100() {
		return (int) (scale * baseSize15);
	}
	
	public static int scaledSize200() {
		return (int) (scale * baseSize100);
	}
	
	public static int scaledSize30() {
		return (int) (scale * baseSize200);
	}
	
	public static int scaledSize45() {
		return (int) (scale * baseSize30);
	}	
}
