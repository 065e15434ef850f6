/*
 * Bitmap helpers: crop an image to a circle, render the loading_pic nine-patch at a requested
 * size, and scale by a matrix. None of them draws onto its input bitmap.
 */
package com.zalvafen.video.sxzg.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.NinePatchDrawable;

import com.zalvafen.video.sxzg.R;

/**
 * 图片处理工具类
 *
 */
public class BitmapUtils {
	/**
	 * 
	 * Bitmap转RoundBitmap
	 * 
	 * @param bitmap
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float roundPx;
		float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
		// Portrait or square input: the square is taken from the top edge, not centred; for
		// example, 200×300 uses source rows 0–200.
		if (width <= height) {
			roundPx = width / 2;
			top = 0;
			bottom = width;
			left = 0;
			right = width;
			height = width;
			dst_left = 0;
			dst_top = 0;
			dst_right = width;
			dst_bottom = width;
		} else {
			// Landscape input: the square is centred horizontally. For example, 301×200 gives clip
			// 50 by integer division and source columns 50–251, so 201 columns are squeezed into
			// the 200-pixel output.
			roundPx = height / 2;
			float clip = (width - height) / 2;
			left = clip;
			right = width - clip;
			top = 0;
			bottom = height;
			width = height;
			dst_left = 0;
			dst_top = 0;
			dst_right = height;
			dst_bottom = height;
		}

		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect src = new Rect((int) left, (int) top, (int) right,
				(int) bottom);
		final Rect dst = new Rect((int) dst_left, (int) dst_top,
				(int) dst_right, (int) dst_bottom);
		final RectF rectF = new RectF(dst);

		paint.setAntiAlias(true);

		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);

		// 圆形
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);

		return output;
	}

	/**
	 * 
	 * 创建加载图片
	 * 
	 * @param id
	 * @param resource
	 * @param width
	 * @param height
	 */
	public static Bitmap createLoadingBitmap(int id, Resources resource,
			int width, int height) {
		// Non-positive sizes return null before anything is decoded.
		if (width <= 0 || height <= 0) {
			return null;
		}

		Bitmap loading_pic = BitmapFactory.decodeResource(resource,
				R.drawable.loading_pic);
		// The NinePatchDrawable draws from a mutable ARGB_8888 copy, while the stretch chunk is
		// still read from the decoded original.
		final Bitmap loading_bitmap = loading_pic.copy(Bitmap.Config.ARGB_8888, true);

		final Rect tempRect = new Rect();
		NinePatchDrawable loading = new NinePatchDrawable(resource,
				loading_bitmap, loading_pic.getNinePatchChunk(), tempRect, null);
		// draw scale
		loading.setBounds(0, 0, width, height);

		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		loading.draw(canvas);
		return output;
	}

	/**
	 * 图片缩放
	 * 
	 * @param bitmap
	 *            图片
	 * @param scaleX
	 *            X缩放比例
	 * @param scaleY
	 *            Y缩放比例
	 * @return
	 */
	public static Bitmap scaleBitmap(final Bitmap bitmap, final float scaleX,
			final float scaleY) {
		Bitmap tempBitmap = null;
		// Null input gives null. For example, scales of 0.5 turn 200×100 into 100×50, with
		// filtering on.
		if (null != bitmap) {
			Matrix scale = new Matrix();
			scale.postScale(scaleX, scaleY); // 长和宽放大缩小的比例
			tempBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), scale, true); // 得到新的图片
		}
		return tempBitmap;
	}
}
