package com.zalvafen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * 通过Universal Image Loader按URL加载图片的ImageView，默认以淡入动画显示
 */
public class MyImageView extends ImageView {

	private static final DisplayImageOptions FADE_IN = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(300))
			.handler(new android.os.Handler(android.os.Looper.getMainLooper())).build(); // a loaded image is shown on the UI thread; a memory-cached one at once on the caller's
	private static final DisplayImageOptions PLAIN = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisk(true).build();

	private String imageUrl;
	private boolean useAnima = true;

	public MyImageView(Context context) {
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImage(String url) {
		imageUrl = url;
		ImageLoader.getInstance().displayImage(url, this, useAnima ? FADE_IN : PLAIN);
	}

	/** 重新加载上次设置的图片 */
	public void refreshImage() {
		if (imageUrl != null) {
			setImage(imageUrl);
		}
	}

	public void setUseAnima(boolean useAnima) {
		this.useAnima = useAnima;
	}
}
