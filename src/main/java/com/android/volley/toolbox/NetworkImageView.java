package com.android.volley.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.util.BitmapUtils;

/**
 * Handles fetching an image from a URL as well as the life-cycle of the
 * associated request.
 */
public class NetworkImageView extends ImageView {
	/** The URL of the network image to load */
	private String url;

	/**
	 * Resource ID of the image to be used if the network response fails.
	 */
	private int errorImageResId;
	/**
	 * Local copy of the ImageLoader.
	 */
	private ImageLoader imageLoader;
	/**
	 * Current ImageContainer. (either in-flight or finished)
	 */
	private ImageLoader.ImageContainer imageContainer;

	/**
	 * 网络传输中或者是网络加载失败后使用的图片
	 */
	private Bitmap defaultBitmap;

	private int requestTag;

	/** 是否使用图片的变换 */
	private boolean useTransform;

	public NetworkImageView(Context context) {
		this(context, null);
	}

	public NetworkImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Sets URL of the image that should be loaded into this view. Note that
	 * calling this will immediately show the loading placeholder if the view
	 * has no drawable yet, and then start loading the image.
	 * 
	 * NOTE: If applicable,
	 * {@link NetworkImageView#setErrorImageResId(int)} should be called prior to
	 * calling this function.
	 * 
	 * @param url
	 *            The URL that should be loaded into this ImageView.
	 * @param imageLoader
	 *            ImageLoader that will be used to make the request.
	 * @param maxSize
	 *            not used
	 * @param useTransform
	 *            whether the loaded bitmaps are transformed before display
	 */
	public void setImageUrl(String url, ImageLoader imageLoader, int maxSize,
			boolean useTransform) {
		this.url = url;
		this.imageLoader = imageLoader;
		// The request tag is this view's identity hash, so every request this view makes shares
		// one tag regardless of URL.
		requestTag = hashCode();
		this.useTransform = useTransform;
		// The URL has potentially changed. See if we need to load it.
		showPlaceholder();
		loadImage(false);
	}

	private void showPlaceholder()
	{
		setScaleType(ScaleType.FIT_XY);

		// The placeholder is shown only while the view is empty, so rebinding a view that already
		// shows an image keeps the old image until the new response arrives.
		if(this.getDrawable() == null)
		{
			if (!this.useTransform) {
				setImageResource(R.drawable.loading_pic);
			}
			else
			{
				// The decoded placeholder is kept as defaultBitmap, so later empty-URL and
				// null-bitmap responses reuse it in place of any bitmap set earlier.
				this.defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading_pic);
				setImageBitmap(BitmapUtils.toRoundBitmap(defaultBitmap));
			}
		}
	}

	/**
	 * Sets the image to show if the URL is empty or if the requested URL is
	 * null.
	 * 
	 */
	public void setDefaultBitmap(Bitmap defaultBitmap) {
		this.defaultBitmap = defaultBitmap;
	}

	/**
	 * Sets the image to show if the image fetch request fails.
	 * 
	 * @param errorImageResId
	 *            Image resource ID to use for the error image.
	 */
	public void setErrorImageResId(int errorImageResId) {
		this.errorImageResId = errorImageResId;
	}

	/**
	 * Loads the image for the view if it isn't already loaded.
	 * 
	 * @param isInLayoutPass
	 *            True if this was invoked from a layout pass, false otherwise.
	 */
	private void loadImage(final boolean isInLayoutPass) {
		int width = getWidth();
		int height = getHeight();

		// Both dimensions must be WRAP_CONTENT; a view wrapping only one side with zero bounds
		// still waits for layout.
		boolean wrapWidth = getLayoutParams() != null
						  && getLayoutParams().height == LayoutParams.WRAP_CONTENT
						  && getLayoutParams().width == LayoutParams.WRAP_CONTENT;
		// if the view's bounds aren't known yet, and this is not a
		// wrap-content/wrap-content view, hold off on loading the image.
		if (width == 0 && height == 0 && !wrapWidth) {
			return;
		}

		// if the URL to be loaded in this view is empty, cancel any old requests
		// and clear the
		// currently loaded image.
		if (TextUtils.isEmpty(url)) {
			if (imageContainer != null) {
				imageContainer.cancelRequest();
				imageContainer = null;
			}
			showDefaultBitmap();
			return;
		}

		// if there was an old request in this view,
		// check if it needs to be canceled.
		if (imageContainer != null && imageContainer.getRequestUrl() != null) {
			// A matching URL returns even when that request is still in flight, so repeated layout
			// passes never start a duplicate request.
			if (imageContainer.getRequestUrl().equals(url)) {
				//如果当前控件已经是需要加载的图片了，并且已经加载完成时，不再执行加载方法
				return;
			} else {
				// if the request is from a different URL,
				// cancel the old request.
				imageContainer.cancelRequest();
				//如果更换了一次图片后，还没有加载出来，希望应该显示默认图片
				showDefaultBitmap();
			}
		}

		// The pre-existing content of this view didn't match
		// the current URL.
		// load the new image from the network.
		ImageContainer newContainer = imageLoader.get(url,
				new ImageListener() {
					
					@Override
					public void onErrorResponse(VolleyError error) {
						// With an error resource ID of 0 a failed load leaves whatever is
						// currently shown.
						if (errorImageResId != 0) {
							if (!useTransform) {
								setImageResource(errorImageResId);
							}
							else
							{
								// In transform mode the loading placeholder is shown and
								// errorImageResId is ignored; it also replaces defaultBitmap.
								defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading_pic);
								setImageBitmap(BitmapUtils.toRoundBitmap(defaultBitmap));
							}
						}
					}
					
					@Override
					public void onResponse(final ImageContainer response,
							boolean isImmediate) {
						// If this was an immediate response that was delivered
						// inside of a layout
						// pass do not set the image immediately as it will
						// trigger a requestLayout
						// inside of a layout. Instead, defer setting the image
						// by posting back to
						// the main thread.
						if (isImmediate && isInLayoutPass) {
							post(new Runnable() {
								@Override
								public void run() {
									onResponse(response, false);
								}
							});
							return;
						}
							
						if (response.getBitmap() != null) {
							setImageBitmap(!useTransform ? response.getBitmap()
									: BitmapUtils.toRoundBitmap(response
											.getBitmap()));
						} else if (defaultBitmap != null) {
							setImageBitmap(!useTransform ? defaultBitmap
									: BitmapUtils
											.toRoundBitmap(defaultBitmap));
						}
					}
                },
                width,
                height);

		// update the ImageContainer to be the new bitmap container.
		imageContainer = newContainer;
	}

	private void showDefaultBitmap()
	{
		if (defaultBitmap != null) {
			setImageBitmap(!useTransform ? defaultBitmap
					: BitmapUtils.toRoundBitmap(defaultBitmap));
		} else {
			// Requires layout params; the sizes may be MATCH_PARENT or WRAP_CONTENT constants
			// rather than pixel sizes.
			Bitmap map = BitmapUtils.createLoadingBitmap(R.drawable.loading_pic, getResources(), getLayoutParams().width, getLayoutParams().height);
			setImageBitmap(useTransform ? BitmapUtils.toRoundBitmap(map) : map);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		loadImage(true);
	}

	@Override
	protected void onDetachedFromWindow() {
		if (imageContainer != null) {
			// If the view was bound to an image request, cancel it and clear
			// out the image from the view.
			imageContainer.cancelRequest();
			// also clear out the container so we can reload the image if
			// necessary.
			setImageBitmap(null);
			imageContainer = null;
		}

		super.onDetachedFromWindow();
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		invalidate();
	}

	/**
	 * 对绘制时的异常进行统一处理，以免异常情况导致应用直接崩溃
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
		} catch (Exception e) {
			// Any drawing failure swaps in the default bitmap; this calls setImageBitmap from
			// inside onDraw.
			showDefaultBitmap();
			e.printStackTrace();
		}
	}

}
