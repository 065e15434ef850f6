/*
 * Walks the user through choosing a picture and then entering a short name and message before
 * handing off to an upload screen. Launch extras, user input and the screen's short and long sides
 * are kept in public static fields, so they outlive this instance and can be read without one. The
 * picture panel slides in first, and when its animation ends a bottom sheet of picture-source
 * options appears. Options one and two open PictureProcessActivity, and on return onResume shows
 * cachedBitmap. Confirming the picture swaps in the input panel, and a valid submit opens
 * ProgressActivity, whose uploadDone flag makes this screen finish with a result on return.
 */
package com.galtanor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class PictureGetActivity extends Activity implements
		Animation.AnimationListener {
	/**
	 * Screen size in pixels, with shortSide the smaller of width and height in either orientation.
	 * initScreenSize fills these before any view sizing reads them.
	 */
	public static int shortSide, longSide;
	/**
	 * The intent values are overwritten on each onCreate, while inputName and inputWord are set
	 * only by a submit that passes validation.
	 */
	public static String templateId = null, templateName = null, userId = null,
			tuid = null, inputName = null, inputWord = null, email = null, userName = null;
	/**
	 * The bitmap shown in both panels. This class reads it and recycles it in onDestroy but never
	 * assigns it, so a recycled instance can stay referenced and every use checks isRecycled
	 * first.
	 */
	public static Bitmap cachedBitmap;
	public static boolean flag;
	public static int pictureSource;

	// 几个view视图。
	LinearLayout pictureView, inputView, totalLayout;
	/**
	 * The popup's three option rows, reassigned each time showPopup inflates a new sheet.
	 */
	FrameLayout option1Layout, option2Layout, option3Layout;

	// 几个包装视图的View
	View popupView;

	// 弹出框
	PopupWindow popupWindow;

	// 布局引导器
	LayoutInflater inflater;

	// 各种控件
	ImageView backButton, pictureImage, inputImage;
	TextView titleText, pictureButton, submitButton;
	FrameLayout parentLayout;
	/**
	 * topContainer holds the picture panel and bottomContainer the input panel. onAnimationEnd
	 * empties and hides whichever one has slid away.
	 */
	LinearLayout topContainer, bottomContainer; // 分层二者只能引用转场动画
	EditText nameEdit, wordEdit;

	// 动画部件
	Animation bottomInAnim, topOutAnim, bottomOutAnim, topInAnim;

	String tag = "PictureGetActivity";
	/**
	 * Is 1 while the picture panel is showing and 2 once the picture is confirmed. onAnimationEnd
	 * uses it to decide which container to clear.
	 */
	int stage = 1;
	/**
	 * Makes the popup open by itself only after the first listened animation ends. Later openings
	 * come from tapping the picture.
	 */
	boolean popupPending = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(this, "moviebook_activity_picture_get"));

		inflater = LayoutInflater.from(this);
		// Clears the static upload flag so a finished upload from an earlier run does not make
		// onResume close this screen at once.
		ProgressActivity.uploadDone = false;
		// Must run before bindViews, which sizes views from shortSide, just as the animations must
		// be loaded before bindViews starts topInAnim.
		initScreenSize();
		initAnimations();

		// 获取传递参数
		Intent intent = this.getIntent();
		tuid = intent.getStringExtra("tuid");
		userId = intent.getStringExtra("user_id");
		templateId = intent.getStringExtra("template_id");
		templateName = intent.getStringExtra("template_name");
		email = intent.getStringExtra("email");
		userName = intent.getStringExtra("username");
		// Only these four extras are required, so email and username may be null. Calling finish
		// does not end onCreate, so the views and listeners below are still set up.
		if (tuid == null || templateId == null || templateName == null
				|| userId == null) {
			Toast.makeText(PictureGetActivity.this,
					ResourceUtil.getStringId(this, "pass_data_error"),
					Toast.LENGTH_LONG).show();
			finishWithResult();
		}

		bindViews();
		setTouchListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 控件与图片的绑定
		if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
			if (pictureImage != null)
				pictureImage.setImageBitmap(cachedBitmap);
			inputImage.setImageBitmap(cachedBitmap);
			pictureButton.setBackgroundResource(ResourceUtil.getDrawableId(this,
					"moviebook_right_l"));
		} else {
			pictureButton.setBackgroundResource(ResourceUtil.getDrawableId(this,
					"moviebook_right_blank"));
		}

		// 上传结果返回
		if (ProgressActivity.uploadDone) {
			Toast.makeText(PictureGetActivity.this,
					ResourceUtil.getStringId(PictureGetActivity.this,
							"make_over_information"), Toast.LENGTH_LONG).show();
			this.finishWithResult();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles the shared bitmap but leaves the static reference in place, which is why every
		// reader tests isRecycled.
		recycleBitmap(cachedBitmap);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		boolean ret = true;
		switch (keyCode) {
		// Back always goes through finishWithResult and returns true, so the default back handling
		// never runs. Other keys go to the superclass.
		case KeyEvent.KEYCODE_BACK:
			finishWithResult();
			break;
		default:
			ret = super.onKeyDown(keyCode, msg);
		}
		return ret;
	}

	// 包装结果，返回给调用方
	private void finishWithResult() {
		Intent intent = new Intent();
		if (ProgressActivity.uploadDone) {
			intent.putExtra("result", 1);
		} else {
			intent.putExtra("result", 0);
		}
		setResult(RESULT_OK, intent);
		this.finish();
	}

	// 视图转场动画
	@Override
	public void onAnimationEnd(Animation animation) {
		// Stage 1 is reached when topInAnim ends on first display. bottomContainer holds nothing
		// yet, so it is only hidden again after onAnimationStart made it visible.
		if (stage == 1) {
			bottomContainer.removeAllViews();
			bottomContainer.setVisibility(View.GONE);
		} else if (stage == 2) {
			topContainer.removeAllViews();
			topContainer.setVisibility(View.GONE);
			nameEdit.setFocusable(true);
			nameEdit.setFocusableInTouchMode(true);
			nameEdit.requestFocus();
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					InputMethodManager inputManager = (InputMethodManager) nameEdit
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(nameEdit, 0);
				}
			}, 200);
		} else if (stage == 3) {
			topContainer.removeAllViews();
			topContainer.setVisibility(View.GONE);
		}

		// Runs once, so the source popup appears just after the picture panel has finished sliding
		// in.
		if (popupPending) {
			popupPending = false;
			showPopup();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Both containers are made visible for every listened animation, and onAnimationEnd hides
		// the one no longer needed.
		topContainer.setVisibility(View.VISIBLE);
		bottomContainer.setVisibility(View.VISIBLE);
	}

	// 获取屏幕宽高！
	private void initScreenSize() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Example: a 1080 x 1920 display gives shortSide 1080 and longSide 1920 in portrait, and
		// the same values in landscape.
		if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
			shortSide = displayMetrics.heightPixels;
			longSide = displayMetrics.widthPixels;
		} else {
			shortSide = displayMetrics.widthPixels;
			longSide = displayMetrics.heightPixels;
		}
	}

	// 初始化视图动画
	private void initAnimations() {
		bottomInAnim = AnimationUtils.loadAnimation(this,
				ResourceUtil.getAnimId(this, "moviebook_push_bottom_in"));
		topOutAnim = AnimationUtils.loadAnimation(this,
				ResourceUtil.getAnimId(this, "moviebook_push_top_out"));
		bottomOutAnim = AnimationUtils.loadAnimation(this,
				ResourceUtil.getAnimId(this, "moviebook_push_bottom_out"));
		topInAnim = AnimationUtils.loadAnimation(this,
				ResourceUtil.getAnimId(this, "moviebook_push_top_in"));

		// Only these three report to this activity. bottomInAnim has no listener, so its end never
		// reaches onAnimationEnd.
		topInAnim.setAnimationListener(this);
		topOutAnim.setAnimationListener(this);
		bottomOutAnim.setAnimationListener(this);
	}

	// 绑定主界面控件
	private void bindViews() {

		backButton = (ImageView) findViewById(ResourceUtil.getIdId(this, "imageView1"));
		titleText = (TextView) findViewById(ResourceUtil.getIdId(this, "textView3"));
		parentLayout = (FrameLayout) findViewById(ResourceUtil.getIdId(this, "linearlayout_parent"));
		pictureView = (LinearLayout) inflater.inflate(
				ResourceUtil.getLayoutId(this, "moviebook_view_show_picture"), null); // 图片视图
		inputView = (LinearLayout) inflater.inflate(
				ResourceUtil.getLayoutId(this, "moviebook_view_input_word"), null); // 输入集合视图

		totalLayout = (LinearLayout) findViewById(ResourceUtil.getIdId(this, "linearlayout_total"));

		// 绑定控件
		pictureView = (LinearLayout) inflater.inflate(
				ResourceUtil.getLayoutId(this, "moviebook_view_show_picture"), null);
		inputView = (LinearLayout) inflater.inflate(
				ResourceUtil.getLayoutId(this, "moviebook_view_input_word"), null);

		// The same id names appear in the activity layout and in both panels, e.g. imageView1 and
		// textView3. Each lookup is therefore done on its own parent view.
		pictureImage = (ImageView) pictureView.findViewById(ResourceUtil.getIdId(this,
				"imageView1"));
		pictureButton = (TextView) pictureView.findViewById(ResourceUtil.getIdId(this,
				"textView2"));

		inputImage = (ImageView) inputView.findViewById(ResourceUtil.getIdId(this, "imageView1"));
		submitButton = (TextView) inputView.findViewById(ResourceUtil.getIdId(this, "textView3"));
		nameEdit = (EditText) inputView.findViewById(ResourceUtil.getIdId(this, "editText1"));
		wordEdit = (EditText) inputView.findViewById(ResourceUtil.getIdId(this, "editText2"));

		topContainer = (LinearLayout) findViewById(ResourceUtil
				.getIdId(this, "linearlayout_1"));
		bottomContainer = (LinearLayout) findViewById(ResourceUtil.getIdId(this, "linearlayout_2"));

		// templateName was copied from the intent in onCreate before bindViews runs.
		titleText.setText(PictureGetActivity.templateName); // 设置标题

		// 修改界面参数
		LinearLayout layout = (LinearLayout) pictureView
				.findViewById(ResourceUtil.getIdId(this, "linearlayout_total"));
		// Sizes are raw pixels taken from shortSide, so the panels keep the same widths in either
		// orientation.
		ViewGroup.LayoutParams params = layout
				.getLayoutParams();
		params.width = shortSide;
		layout.setLayoutParams(params);

		params = pictureImage.getLayoutParams();
		// Width 3/4 and height 9/16 of shortSide give a 4:3 frame. With shortSide 1080 the image
		// is 810 x 607 px, since the multiply runs before the integer division.
		params.width = shortSide * 3 / 4;
		params.height = shortSide * 9 / 16;
		pictureImage.setLayoutParams(params);

		layout = (LinearLayout) inputView.findViewById(ResourceUtil.getIdId(this,
				"linearlayout_down"));
		params = layout.getLayoutParams();
		params.width = shortSide;
		layout.setLayoutParams(params);

		params = nameEdit.getLayoutParams();
		// Each text field is 60 px narrower than the short side, e.g. 1020 px at shortSide 1080,
		// and setMaxWidth below caps it at the same width.
		params.width = shortSide - 60;
		nameEdit.setLayoutParams(params);

		params = wordEdit.getLayoutParams();
		params.width = shortSide - 60;
		wordEdit.setLayoutParams(params);

		nameEdit.setMaxWidth(shortSide - 60);
        wordEdit.setMaxWidth(shortSide - 60);
        TextView blankText = (TextView) inputView
                .findViewById(ResourceUtil.getIdId(this, "textView_blank"));

        // The 600 px threshold picks a 100 or 60 px spacer.
        params = blankText.getLayoutParams();
        if (shortSide >= 600) {
            params.height = 100;
        } else {
            params.height = 60;
        }
        blankText.setLayoutParams(params);

		params = pictureButton.getLayoutParams();
		// Both buttons are two thirds of shortSide wide and 60 px tall, i.e. 720 x 60 px at
		// shortSide 1080.
		params.width = shortSide * 2 / 3;
		params.height = 60;
		pictureButton.setLayoutParams(params);
		params = submitButton.getLayoutParams();
		params.width = shortSide * 2 / 3;
		params.height = 60;
		submitButton.setLayoutParams(params);

		// Adding the picture panel and starting topInAnim leads, through onAnimationEnd in stage
		// 1, to the automatic source popup.
		topContainer.addView(pictureView);
		topContainer.startAnimation(topInAnim); // 过渡动画
	}

	// 按键触屏效果
	private void setTouchListeners() {
		// Every touch listener here returns true for all actions. Consuming ACTION_DOWN is what
		// lets the view receive the later ACTION_UP.
		backButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					finishWithResult();
					break;

				default:
					break;
				}
				return true;
			}
		});

		// Tapping the picture reopens the source popup so another picture can be chosen.
		pictureImage.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					showPopup();
					break;

				default:
					break;
				}
				return true;
			}
		});

		pictureButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				// The pressed drawable is shown only when a usable bitmap exists. Without one, the
				// button ignores the touch.
				case MotionEvent.ACTION_DOWN:
					if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
						pictureButton.setBackgroundResource(ResourceUtil
								.getDrawableId(PictureGetActivity.this,
										"moviebook_right_la"));
					}
					break;
				case MotionEvent.ACTION_UP:
					// Moves to stage 2: both panels are re-added, the picture panel slides out and
					// the input panel slides in. onAnimationEnd then removes the picture panel.
					if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
						stage = 2;
						pictureButton.setBackgroundResource(ResourceUtil
								.getDrawableId(PictureGetActivity.this,
										"moviebook_right_l"));
						topContainer.removeAllViews();
						bottomContainer.removeAllViews();
						topContainer.addView(pictureView);
						bottomContainer.addView(inputView);
						topContainer.startAnimation(topOutAnim);
						bottomContainer.startAnimation(bottomInAnim);
					}
					break;

				default:
					break;
				}
				return true;
			}
		});

		submitButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				// Validation runs on ACTION_DOWN, so checking and launching happen as soon as the
				// button is pressed. The name must be 1 to 4 and the message 1 to 16 String.length
				// characters; a 5-character name shows the over-4 toast and nothing is saved.
				case MotionEvent.ACTION_DOWN:
					if (nameEdit.getText().toString().length() == 0) {
						Toast.makeText(
								PictureGetActivity.this,
								ResourceUtil.getStringId(
										PictureGetActivity.this,
										"input_name_null"),
								Toast.LENGTH_SHORT).show();
					} else if (nameEdit.getText().toString().length() > 4) {
						Toast.makeText(
								PictureGetActivity.this,
								ResourceUtil.getStringId(
										PictureGetActivity.this,
										"input_name_over_4"),
								Toast.LENGTH_SHORT).show();
					} else if (wordEdit.getText().toString().length() == 0) {
						Toast.makeText(
								PictureGetActivity.this,
								ResourceUtil.getStringId(
										PictureGetActivity.this,
										"input_word_null"),
								Toast.LENGTH_SHORT).show();
					} else if (wordEdit.getText().toString().length() > 16) {
						Toast.makeText(
								PictureGetActivity.this,
								ResourceUtil.getStringId(
										PictureGetActivity.this,
										"input_word_over_16"),
								Toast.LENGTH_SHORT).show();
					} else {
						// The values travel in static fields, so the intent carries only the
						// target class.
						inputName = nameEdit.getText().toString();
						inputWord = wordEdit.getText().toString();
						Intent intent = new Intent();
						intent.setClass(PictureGetActivity.this,
								ProgressActivity.class);
						startActivity(intent);
					}
					break;

				default:
					break;
				}
				return true;
			}
		});
	}

	// 显示弹出框
	private void showPopup() {
		// Each call inflates a new sheet and creates a new PopupWindow, then rebinds the option
		// fields to that sheet.
		popupView = (LinearLayout) inflater.inflate(ResourceUtil.getLayoutId(this,
				"moviebook_view_get_picture"), null);
		// Full width and content height. The window is focusable so it takes key events, and it is
		// anchored to the bottom of the activity's root view.
		popupWindow = new PopupWindow(popupView,
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);

		View rootview = this
				.findViewById(android.R.id.content).getRootView();
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(ResourceUtil.getStyleId(this,
				"PopupAnimationBottom"));
		popupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);

		option1Layout = (FrameLayout) popupView
				.findViewById(ResourceUtil.getIdId(this, "framelayout1"));
		option2Layout = (FrameLayout) popupView
				.findViewById(ResourceUtil.getIdId(this, "framelayout2"));
		option3Layout = (FrameLayout) popupView
				.findViewById(ResourceUtil.getIdId(this, "framelayout3"));

		// Options 1 and 2 show a pressed background on down and restore it on up. They then
		// dismiss the sheet and open PictureProcessActivity with source 1 or 2, while option 3
		// only dismisses.
		option1Layout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					option1Layout.setBackgroundResource(ResourceUtil
							.getDrawableId(PictureGetActivity.this,
									"moviebook_tanchu_bgb"));
					break;
				case MotionEvent.ACTION_UP:
					option1Layout.setBackgroundResource(ResourceUtil
							.getDrawableId(PictureGetActivity.this,
									"moviebook_tanchu_bga"));
					popupWindow.dismiss();
					startProcess(1);
					break;

				default:
					break;
				}
				return true;
			}
		});

		option2Layout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					option2Layout.setBackgroundResource(ResourceUtil
							.getDrawableId(PictureGetActivity.this,
									"moviebook_tanchu_bgb"));
					break;
				case MotionEvent.ACTION_UP:
					option2Layout.setBackgroundResource(ResourceUtil
							.getDrawableId(PictureGetActivity.this,
									"moviebook_tanchu_bga"));
					popupWindow.dismiss();
					startProcess(2);
					break;

				default:
					break;
				}
				return true;
			}
		});

		option3Layout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					option3Layout.setBackgroundResource(ResourceUtil
							.getDrawableId(PictureGetActivity.this,
									"moviebook_tanchu_bgb"));
					break;
				case MotionEvent.ACTION_UP:
					option3Layout.setBackgroundResource(ResourceUtil
							.getDrawableId(PictureGetActivity.this,
									"moviebook_tanchu_bga"));
					popupWindow.dismiss();
					break;

				default:
					break;
				}
				return true;
			}
		});

		option1Layout.setFocusable(true);
		option1Layout.setFocusableInTouchMode(true);
		// Made focusable in touch mode so it can get the back key, which dismisses the sheet on
		// key-down. Returning false leaves the event unconsumed.
		option1Layout.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK) {
					popupWindow.dismiss();
				}
				return false;
			}
		});
	}

	/**
	 * The source is saved in the static pictureSource before launching, since the intent carries
	 * nothing else.
	 */
	private void startProcess(int source) {
		pictureSource = source;
		Intent intent = new Intent();
		intent.setClass(PictureGetActivity.this, PictureProcessActivity.class);
		this.startActivity(intent);
	}

    // 回收空间
	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled())
			bitmap.recycle();
	}
}
