/*
 * Loads an image packaged as a classpath resource and decodes it scaled from a 240 dpi base to the
 * screen density. initDensity reads the display metrics, storing densityDpi here and passing the
 * density factor to DensityScale. Calls made before it decode at 240, which means unscaled.
 */
package com.qihoo.gamead.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;

public class BitmapLoader {
	private static int density = 240;
	private static BitmapLoader instance;
	
	public static BitmapLoader getInstance() {
		if (instance == null) {
			instance = new BitmapLoader();
		}
		return instance;
	}

	public Bitmap loadBitmap(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		DataInputStream in = null;
		ByteArrayOutputStream temp = null;
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// Decoding scales by inTargetDensity over inDensity: on a 320 dpi screen a 60 px wide
			// image comes out 320/240 × 60 = 80 px.
			opt.inTargetDensity = BitmapLoader.density;
			opt.inDensity = 240;
			in = new DataInputStream(getClass().getResourceAsStream(path));
			temp = new ByteArrayOutputStream();
			byte[] data = new byte[4096];
			int count = 0;
			int bufferSize = 0;
			while (-1 != (count = in.read(data))) {
				temp.write(data, 0, count);
				bufferSize += count;
			}

			return BitmapFactory.decodeByteArray(temp.toByteArray(), 0,
					bufferSize, opt);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (temp != null) {
					temp.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return null;
	}

	public void initDensity(Context context) {
		DisplayMetrics dmPant = context.getResources().getDisplayMetrics();
		density = dmPant.densityDpi;
		DensityScale.setScale(dmPant.density);
	}
}
