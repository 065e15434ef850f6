/*
 * Lets the user pick a gallery image or take a camera photo, decodes it downsampled and
 * EXIF-rotated, and hands it to PictureProgressView so it can be panned and zoomed behind a crop
 * frame. On confirm, the framed area becomes a 640x480 bitmap stored in
 * PictureGetActivity.cachedBitmap. onCreate opens the picker only while the static pictureLoaded
 * is false, and every exit path resets it so the next visit starts with the picker again.
 * PictureGetActivity.flag is shared with the calling screen: it is cleared on entry, set once a
 * decoded picture reaches the view and again after a successful crop, and cleared when the crop
 * throws.
 */
package com.galtanor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PictureProcessActivity extends Activity {
	/**
	 * Set in onCreate so that PictureProgressView, which holds no reference to this screen, can
	 * finish it when a picture cannot fill the crop frame.
	 */
	public static Activity currentActivity;
	
	final String tag = "PictureProcessActivity";
	
	Bitmap pictureBitmap;
	File userPictureFile;
	/**
	 * Static, so it keeps its value when the activity is recreated; a recreated screen then does
	 * not relaunch the picker.
	 */
	static boolean pictureLoaded = false;
	
	PictureProgressView progressView;
	ImageView imageView;
	TextView retakeButton;
	TextView confirmButton;
	
	/**
	 * Reset at the start of every onActivityResult; while true, the second (pixel) decode is
	 * skipped and the view keeps its previous picture.
	 */
	boolean pictureTooBig = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(this, "moviebook_picture_process_layout"));
		
		initViews();
		setListeners();
		
		if (!pictureLoaded) {
			pickPicture(PictureGetActivity.pictureSource);
			pictureLoaded = true;
		}
		
		// 因为在本页面退出前不确定图片是否可成功生成，故设为false，图片成功生成再设为true
		PictureGetActivity.flag = false;
		// Published last, after the views exist, because PictureProgressView may call finish on it
		// from its first onDraw.
		currentActivity = this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back finishes without confirming: it frees the working picture and clears
			// pictureLoaded, then returns true so the default back handling does not run as well.
			finish();
			pictureLoaded = false;
			PictureGetActivity.recycleBitmap(pictureBitmap);
			progressView = null;
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// However the screen ends (a cancelled picker, an error, back or confirm), the next visit
		// opens the picker again.
		if (isFinishing()) {
			pictureLoaded = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void initViews() {
		progressView = (PictureProgressView)findViewById(ResourceUtil.getIdId(this, "pictureprogressview"));
		imageView = (ImageView)findViewById(ResourceUtil.getIdId(this, "imageView1"));
		retakeButton = (TextView)findViewById(ResourceUtil.getIdId(this, "textView1"));
		confirmButton = (TextView)findViewById(ResourceUtil.getIdId(this, "textView2"));

		// Fixed path that the camera writes to; pickPicture deletes it before each capture so an
		// earlier photo is not read back as the new one.
		userPictureFile = new File("/sdcard/user_picture.jpg");
		
		if (pictureBitmap != null) {
			progressView.picture = pictureBitmap;
			progressView.postInvalidate();
		}
	}

	public void setListeners() {
		// Tapping the plain image view leaves without cropping, so cachedBitmap is not replaced.
		imageView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					finish();
					pictureLoaded = false;
					progressView = null;
					break;
				}
				return true;
			}
		});

		// The pressed and released backgrounds are swapped by hand; release reopens the same
		// source that the screen was started with.
		retakeButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					retakeButton.setBackgroundResource(ResourceUtil.getDrawableId(PictureProcessActivity.this, "moviebook_dianjib"));
					break;
				case MotionEvent.ACTION_UP:
					retakeButton.setBackgroundResource(ResourceUtil.getDrawableId(PictureProcessActivity.this, "moviebook_dianjia"));
					pickPicture(PictureGetActivity.pictureSource);
					break;
				}
				return true;
			}
		});

		confirmButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					confirmButton.setBackgroundResource(ResourceUtil.getDrawableId(PictureProcessActivity.this, "moviebook_dianjib"));
					break;
				case MotionEvent.ACTION_UP:
					confirmButton.setBackgroundResource(ResourceUtil.getDrawableId(PictureProcessActivity.this, "moviebook_dianjia"));
					try {
						// The snapshot is the view exactly as drawn, so the crop rectangle, which
						// is in view pixels, cuts out precisely what the user framed inside the
						// undimmed area.
						Bitmap viewBitmap = getViewBitmap2(progressView);
						if (viewBitmap != null) {
							PictureGetActivity.recycleBitmap(pictureBitmap);
							
							// With shortSide 720 and margin 20, the frame is 680 wide and 510
							// high, so this cut is 680x510.
							pictureBitmap = Bitmap.createBitmap(viewBitmap, progressView.cropLeft, progressView.cropTop,
									progressView.cropRight - progressView.cropLeft,
									progressView.cropBottom - progressView.cropTop);
							PictureGetActivity.recycleBitmap(viewBitmap);

							Matrix matrix = new Matrix();
							if (pictureBitmap != null) {
								// 图片缩放到640x480
								int newWidth = 640;
								int newHeight = 480;
								// Each axis is scaled on its own to reach 640x480; because the
								// frame is 4:3, the two factors match, for example 640/680 and
								// 480/510 are both about 0.941.
								matrix.postScale((float) newWidth
										/ pictureBitmap.getWidth(), (float) newHeight
										/ pictureBitmap.getHeight());
								PictureGetActivity.cachedBitmap = Bitmap.createBitmap(pictureBitmap, 0, 0,
										pictureBitmap.getWidth(),
										pictureBitmap.getHeight(), matrix, true);
								PictureGetActivity.recycleBitmap(pictureBitmap);
								
								PictureGetActivity.flag = true;
								pictureLoaded = false;
								
								PictureGetActivity.recycleBitmap(pictureBitmap);
								if (progressView != null) {
									PictureGetActivity.recycleBitmap(progressView.picture);
								}
								
								progressView = null;
								finish();
							}
						}
					} catch (Exception e) {
						System.out.println("picture error");
						PictureGetActivity.flag = false;
						finish();
					}
					break;
				}
				return true;
			}
		});
	}

	// 2: 从相册选择图片, 1: 拍照
	public void pickPicture(int source) {
		if (source == 2) {
			// Request code 0 marks a gallery pick and 1 a camera shot; onActivityResult branches
			// on these codes.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, 0);
		} else if (source == 1) {
			String status = Environment.getExternalStorageState();
			// The camera writes to userPictureFile on external storage, so capture is offered only
			// while that storage is mounted.
			if (status.equals(Environment.MEDIA_MOUNTED)) {
				if (userPictureFile.exists()) {
					userPictureFile.delete();
				}
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(userPictureFile));
				startActivityForResult(intent, 1);
			} else {
				Toast.makeText(this, ResourceUtil.getStringId(this, "need_sd_card"),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The same options object serves two passes: a bounds-only decode that reads the
		// dimensions, then a real decode with the chosen inSampleSize.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		pictureTooBig = false;
		if (requestCode == 0 && resultCode == RESULT_OK) {
			try {
				if (data == null) {
					finish();
					return;
				}
				// 用这个方法判断大小很快，不会把图片读入内存
				BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()), null, options);

				// Either side above 4000 rejects the picture; the branches below are tested in
				// order, the first match wins, and either side can trigger it, e.g. 1200x2600
				// takes factor 4 because the height falls in (2500, 4000].
				if (options.outWidth > 4000 || options.outHeight > 4000) {
					Toast.makeText(this, ResourceUtil.getStringId(this, "picture_is_too_big"),
					Toast.LENGTH_SHORT).show();
					pictureTooBig = true;
				} else {
					// A 3000x2000 gallery image matches here on its width, gets factor 4 and
					// decodes to about 750x500.
					if ((options.outWidth > 2500 && options.outWidth <= 4000) ||
							(options.outHeight > 2500 && options.outHeight <= 4000)) {
						options.inSampleSize = 4;
					} else if ((options.outWidth >= 1500) && (options.outWidth <= 2500) ||
							(options.outHeight >= 1500) && (options.outHeight <= 2500)) {
						options.inSampleSize = 3;
					} else if ((options.outWidth >= 1000) && (options.outWidth < 1500) ||
							(options.outHeight >= 1000) && (options.outHeight < 1500)) {
						options.inSampleSize = 2;
					} else {
						options.inSampleSize = 1;
					}
				}
				
				options.inJustDecodeBounds = false;
				
				if (!pictureTooBig) {
					PictureGetActivity.recycleBitmap(pictureBitmap);
					// The rotation is read from the media-store file path; when no path is found
					// it is 0 and the picture stays unrotated.
					int rotation = getExifRotation(getPathFromUri(data.getData()));
					pictureBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()), null, options);
					if (pictureBitmap != null) {
						pictureBitmap = rotateBitmap(rotation, pictureBitmap);
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			
			// Zero offsets tell PictureProgressView.onDraw to refit and re-centre the new picture
			// in the frame.
			if (progressView != null) {
				progressView.offsetX = 0;
				progressView.offsetY = 0;
			}
		} else if (requestCode == 1 && resultCode == RESULT_OK) {
			try {
				if (userPictureFile != null && userPictureFile.exists()) {
					// Camera photos use higher thresholds than gallery images, e.g. 2400x1800
					// falls into [2000, 3000] and decodes with factor 3 to 800x600.
					BitmapFactory.decodeFile(userPictureFile.getAbsolutePath(), options);
					if (options.outWidth > 4000 || options.outHeight > 4000) {
						Toast.makeText(this, ResourceUtil.getStringId(this, "picture_is_too_big"),
						Toast.LENGTH_SHORT).show();
						pictureTooBig = true;
					} else {
						if ((options.outWidth > 3000 && options.outWidth <= 4500) ||
								(options.outHeight > 3000 && options.outHeight <= 4500)) {
							options.inSampleSize = 4;
						} else if ((options.outWidth >= 2000) && (options.outWidth <= 3000) ||
								(options.outHeight >= 2000) && (options.outHeight <= 3000)) {
							options.inSampleSize = 3;
						} else if ((options.outWidth >= 1500) && (options.outWidth < 2000) ||
								(options.outHeight >= 1500) && (options.outHeight < 2000)) {
							options.inSampleSize = 2;
						} else {
							options.inSampleSize = 1;
						}
					}
					
					options.inJustDecodeBounds = false;
					if (!pictureTooBig) {
						PictureGetActivity.recycleBitmap(pictureBitmap);
						int rotation = getExifRotation(userPictureFile.getAbsolutePath());
						pictureBitmap = BitmapFactory.decodeFile(userPictureFile.getAbsolutePath(), options);
						if (pictureBitmap != null) {
							pictureBitmap = rotateBitmap(rotation, pictureBitmap);
						}
					}
				}
			} catch (OutOfMemoryError e) {
			}
			
			if (progressView != null) {
				progressView.offsetX = 0;
				progressView.offsetY = 0;
			}
		} else {
			// A cancelled pick or an unknown request changes neither the view nor flag.
			return;
		}
		
		try {
			// The view's old picture is recycled only when it differs from the new one, so the
			// picture about to be shown is never recycled here.
			if (progressView != null && progressView.picture != pictureBitmap) {
				PictureGetActivity.recycleBitmap(progressView.picture);
			}
			
			if ((progressView != null) && pictureBitmap != null) {
				progressView.picture = pictureBitmap;
				progressView.postInvalidate();
				// flag turns true only when a decoded picture has actually reached the view.
				PictureGetActivity.flag = true;
			}
		} catch (Exception e) {
			finish();
		}
	}

	/**
	 * A 90 or 270 degree turn swaps the sides, so 800x600 comes back as 600x800; the result is a
	 * new bitmap built through the matrix.
	 */
	private Bitmap rotateBitmap(int rotation, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(rotation);
		System.out.println("angle2=" + rotation);
		return bitmap != null ? Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true) : null;
	}

	// 获取照片角度
	private int getExifRotation(String filepath) {
		// A null path, a read error and any orientation other than the three rotations all give 0,
		// so flipped or transposed tags are ignored.
		if (filepath != null) {
			try {
				ExifInterface exif = new ExifInterface(filepath);
				int exifDegree = 0;
				int exifRotation = exif.getAttributeInt(
						ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL);
	 
				switch (exifRotation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					exifDegree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					exifDegree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					exifDegree = 270;
					break;
				}
	 
				return exifDegree;
			} catch (IOException e) {
				e.printStackTrace();
				return 0;
			}
		} else {
			return 0;
		}
	}

	//获取图片在SD卡上的绝对地址
	private String getPathFromUri(Uri fileUri) {
		String fileName = null;
		// managedQuery leaves the cursor to the activity to manage, so it is not closed here.
		Cursor cursor =managedQuery(fileUri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null );
		// A picture that the media store has no row for has no path (and no EXIF rotation).
		if (cursor != null && cursor.moveToFirst()) {
			int column_index =cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
			fileName = cursor.getString(column_index);
		}
		return fileName;
	}

	@SuppressLint("NewApi")
	private Bitmap getViewBitmap2(View view) {
		Bitmap bitmap = null;
		
		if (view != null) {
			view.clearFocus();
			view.setPressed(false);
			
			// 查看是否设置了不cache
			boolean willNotCache = view.willNotCacheDrawing();
			view.setWillNotCacheDrawing(false);
			
			// 获得cache背景颜色
            int color = view.getDrawingCacheBackgroundColor();
            
            // 设置cache颜色
            view.setDrawingCacheBackgroundColor(0);
            
            // A cache built with a non-zero background colour is discarded so that the rebuild
            // uses the transparent one.
            if( color != 0 ) {
                view.destroyDrawingCache();
            }
            
            // 生成cache
            view.buildDrawingCache();
            
            // 获得该层的cache
            Bitmap cacheBitmap = view.getDrawingCache();
            
            if( cacheBitmap == null ) {
                Log.e( tag , "failed getViewBitmap(" + view + ")" , new RuntimeException());
                bitmap = null;
            } else {
            	// The copy is taken before the cache is destroyed because the view owns the cache
            	// bitmap.
            	bitmap = Bitmap.createBitmap( cacheBitmap );
            	PictureGetActivity.recycleBitmap(cacheBitmap);
            	view.destroyDrawingCache();
            	view.setWillNotCacheDrawing( willNotCache );
            	view.setDrawingCacheBackgroundColor( color );
            }
		}
		
		return bitmap;
	}
}
