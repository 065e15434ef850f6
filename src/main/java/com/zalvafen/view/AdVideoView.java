package com.zalvafen.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.video.sxzg.beans.AdInfo;

/**
 * 播放器上的广告：前置广告显示adPic并倒数adTime秒，数完回调播放正片；暂停广告显示pausePic，
 * 点右上角关闭。点广告图打开对应的链接（adUrl / pauseUrl）。
 */
public class AdVideoView {

	/** 广告被关闭 */
	public interface AdCallback {
		void onAdDismissed();
	}

	/** 前置广告播完 */
	public interface AdPlayCallback {
		void onAdCompleted();
	}

	private final Context context;
	private final AdInfo adInfo;
	private final Runnable closedCallback;
	private final Runnable finishedCallback;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private View adView;
	private View pauseAdView;
	private TextView countdownText;
	private int leftSeconds;

	public AdVideoView(Context context, AdInfo adInfo, final com.zalvafen.view.ad.AdCallback adCallback,
			final com.zalvafen.view.ad.AdPlayCallback playCallback, String contentId) {
		this(context, adInfo, new Runnable() {
			@Override
			public void run() {
				adCallback.onAdClosed();
			}
		}, new Runnable() {
			@Override
			public void run() {
				playCallback.onAdFinished();
			}
		});
	}

	public AdVideoView(Context context, AdInfo adInfo, final AdCallback adCallback, final AdPlayCallback playCallback,
			String contentId) {
		this(context, adInfo, new Runnable() {
			@Override
			public void run() {
				adCallback.onAdDismissed();
			}
		}, new Runnable() {
			@Override
			public void run() {
				playCallback.onAdCompleted();
			}
		});
	}

	private AdVideoView(Context context, AdInfo adInfo, Runnable closedCallback, Runnable finishedCallback) {
		this.context = context;
		this.adInfo = adInfo;
		this.closedCallback = closedCallback;
		this.finishedCallback = finishedCallback;
	}

	private final Runnable countdown = new Runnable() {
		@Override
		public void run() {
			if (leftSeconds <= 0) {
				finishedCallback.run();
				return;
			}
			countdownText.setText(leftSeconds + "秒");
			leftSeconds--;
			handler.postDelayed(this, 1000);
		}
	};

	/** 前置广告视图，第一次取时开始倒计时 */
	public View getAdView() {
		if (adView == null) {
			FrameLayout layout = createImageLayout(adInfo.getAdPic(), adInfo.getAdUrl());
			countdownText = createCorner("");
			layout.addView(countdownText, countdownText.getLayoutParams());
			adView = layout;
			leftSeconds = parseSeconds(adInfo.getAdTime());
			countdown.run();
		}
		return adView;
	}

	public View createAdView() {
		return getAdView();
	}

	/** 暂停广告视图，点右上角关闭 */
	public View getPauseAdView() {
		if (pauseAdView == null) {
			FrameLayout layout = createImageLayout(adInfo.getPausePic(), adInfo.getPauseUrl());
			TextView close = createCorner("×");
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closedCallback.run();
				}
			});
			layout.addView(close, close.getLayoutParams());
			pauseAdView = layout;
		}
		return pauseAdView;
	}

	public View createPauseAdView() {
		return getPauseAdView();
	}

	public void setAdSize(int width, int height) {
		getAdView().setLayoutParams(new ViewGroup.LayoutParams(width, height));
	}

	public void setPauseAdSize(int width, int height) {
		getPauseAdView().setLayoutParams(new ViewGroup.LayoutParams(width, height));
	}

	private FrameLayout createImageLayout(String picture, final String link) {
		FrameLayout layout = new FrameLayout(context);
		layout.setBackgroundColor(Color.BLACK);
		MyImageView image = new MyImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setImage(picture);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(link)) {
					try {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link))
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		});
		layout.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		return layout;
	}

	private TextView createCorner(String text) {
		TextView corner = new TextView(context);
		corner.setText(text);
		corner.setTextColor(Color.WHITE);
		corner.setBackgroundColor(0x80000000);
		int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
		corner.setPadding(pad, pad / 2, pad, pad / 2);
		corner.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		return corner;
	}

	private static int parseSeconds(String seconds) {
		try {
			return Integer.parseInt(seconds.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
