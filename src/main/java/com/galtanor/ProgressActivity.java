/*
 * Uploads the cropped picture and the fields gathered by PictureGetActivity, then shows a timed
 * progress bar. initUploader runs first: it gives cachedBitmap to an ImageUploader, measures a
 * quality-50 JPEG of it to size the progress, builds the query URL and starts the upload. Replies
 * come back through uploadHandler as message 3 (a response) or 4 (a failure). Only an accepted
 * response starts the timer; its ticks advance the bar in twelfths and, at the end, set uploadDone
 * and finish the screen.
 */
package com.galtanor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.video.sxzg.api.ServerAddress;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

public class ProgressActivity extends Activity {
	// 生成视频的参数
	String appIdParam = "&app_id=YOUR_APP_ID";
	/**
	 * buildUploadUrl appends the path and query to this base.
	 */
	String baseUrl = "http://api.video-service.example/upload/";
	
	String uploadAlreadyText;
	String uploadingNowText;

	SeekBar progressBar;
	TextView statusText;
	TextView sizeText;
	TextView percentText;
	ImageView cancelView;
	Timer timer;
	TimerTask timerTask;
	Handler progressHandler;
	
	ImageUploader uploader;
	Handler uploadHandler;
	
	boolean isPrivate;

	/**
	 * Size of the compressed JPEG; it drives the progress display and is sent as filesize.
	 */
	int totalBytes = 0;
	int uploadedBytes;

	/**
	 * Set only when the progress animation completes, not when the screen is cancelled or fails.
	 */
	public static boolean uploadDone = false;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(this, "moviebook_process_layout"));
		
		isPrivate = false;

		uploadAlreadyText = getString(ResourceUtil.getStringId(this, "upload_already")).toString();
		uploadingNowText = getString(ResourceUtil.getStringId(this, "uploading_now")).toString();
		
		initUploader();
		initViews();
		resetProgressViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops further ticks from reaching a finished screen.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private void initViews() {
		progressBar = (SeekBar) findViewById(ResourceUtil.getIdId(this, "sBar"));
		statusText = (TextView) findViewById(ResourceUtil.getIdId(this, "textView1"));
		sizeText = (TextView) findViewById(ResourceUtil.getIdId(this, "textView2"));
		percentText = (TextView) findViewById(ResourceUtil.getIdId(this, "textView3"));
		cancelView = (ImageView) findViewById(ResourceUtil.getIdId(this, "imageView1"));

		ViewGroup.LayoutParams params = progressBar.getLayoutParams();
		params.width = PictureGetActivity.shortSide - 60;
		progressBar.setLayoutParams(params);

		// A daemon timer, so its thread does not keep the process alive.
		timer = new Timer(true);
		// 简单的定时器填充进度条，半秒动一次
		timerTask = new TimerTask() {
			@Override
			public void run() {
				// The task runs on the timer thread, so it only posts a message; the views are
				// changed in progressHandler on the thread that created it.
				Message msg = new Message();
				msg.what = 1;
				progressHandler.sendMessage(msg);
			}
		};

		progressHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// With totalBytes 60000, each 500 ms tick adds 5000; the twelfth tick reaches
					// 60000, which is not below the total, so the screen finishes after about six
					// seconds.
					uploadedBytes += totalBytes / 12;
					if (uploadedBytes < totalBytes) {
						sizeText.setText(uploadedBytes / 1024 + "K/"
								+ totalBytes / 1024 + "K");
						percentText.setText(uploadAlreadyText
								+ (uploadedBytes * 100 / totalBytes) + "%");
						progressBar.setProgress(uploadedBytes * 100 / totalBytes);
					} else {
						uploadDone = true;
						finish();
					}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	private void resetProgressViews() {
		statusText.setText(uploadingNowText);
		// uploadedBytes is still 0 here, so this shows 0K/ followed by the total.
		sizeText.setText(uploadedBytes / 1024 + "K/" + totalBytes / 1024 + "K");
		percentText.setText(uploadAlreadyText + 0 + "%");
		progressBar.setProgress(0);

		cancelView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					finish();
					break;
				}
				return true;
			}
		});
	}

	private void initUploader() {
		uploadHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 3:
					// After a failed read (state 4, already handled) the reply is null.
					if (uploader.response != null && uploader.response.contains("2000")) {
						timer.schedule(timerTask, 0, 500);
					} else if (uploader.response != null) {
						Toast.makeText(ProgressActivity.this,ResourceUtil.getStringId(ProgressActivity.this, "net_error_upload_fail"),
								Toast.LENGTH_LONG).show();
						finish();
					}
					break;
				case 4:
					Toast.makeText(ProgressActivity.this,ResourceUtil.getStringId(ProgressActivity.this, "net_error_upload_fail"),
							Toast.LENGTH_LONG).show();
					finish();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};

		uploader = new ImageUploader(uploadHandler);

		// 包装好参数
		uploader.bitmap = PictureGetActivity.cachedBitmap;
		
		// 计算上传大小，用于进度条
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		// Runs before the URL is built, because the measured size is placed in it.
		PictureGetActivity.cachedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, bo);
		InputStream input = new ByteArrayInputStream(bo.toByteArray());
		try {
			// For a ByteArrayInputStream, available() is the full byte count, since nothing has
			// been read yet.
			totalBytes = input.available();
			bo.close();
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// isPrivate is false at this point, so private=1 is sent.
		uploader.url = ServerAddress.resolve(buildUploadUrl(PictureGetActivity.userId, PictureGetActivity.templateId,
				encodeParam(PictureGetActivity.inputName), encodeParam(PictureGetActivity.inputWord),
				encodeParam(PictureGetActivity.email), encodeParam(PictureGetActivity.templateName),
				encodeParam(PictureGetActivity.userName), totalBytes, isPrivate ? 0 : 1, PictureGetActivity.tuid));

		uploader.startUpload();
	}

	private String buildUploadUrl(String uid, String tid, String name,
			String title, String email, String videoName, String userName,
			int filesize, int privacy, String tuid) {
		String result = null;
		// encodeParam never returns null, so in practice only a null uid or tid makes this return
		// null.
		if (uid != null && tid != null && name != null && title != null && videoName != null) {
			StringBuilder sb = new StringBuilder(baseUrl);
			sb.append("video-create").append("?ua=android");

			sb.append("&uid=").append(uid);
			sb.append("&tid=").append(tid);
			sb.append("&name=").append(name);
			sb.append("&title=").append(title);
			sb.append("&email=").append(email);
			sb.append("&videoName=").append(videoName);
			sb.append("&userName=").append(userName);
			sb.append("&filesize=").append(filesize);
			sb.append("&private=").append(privacy);
			sb.append(appIdParam);
			sb.append("&tuid=").append(tuid);

			result = sb.toString();
		}
		return result;
	}

	private String encodeParam(String str) {
		// null becomes an empty string, so every query key is still written.
		return str == null ? "" : URLEncoder.encode(str);
	}
}
