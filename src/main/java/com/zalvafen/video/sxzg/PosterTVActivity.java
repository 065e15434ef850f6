/*
 * Shows a poster page with a cover image, a title and a description. onCreate sets the layout,
 * binds the views and starts a PosterTVAsyncTask with the intent extras. showPosterInfo takes a
 * Bundle with the keys "cover", "title" and "description" and sets each one only if its value is
 * non-empty, so missing keys leave the layout defaults. The back button and the back key both
 * finish the activity.
 */
package com.zalvafen.video.sxzg;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvafen.video.sxzg.asynctasks.PosterTVAsyncTask;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.MyImageView;

public class PosterTVActivity extends BaseActivity {

	private Context context;

	private TextView informationView;// 节目简介

	private MyImageView coverImage;// 海报

	private TextView titleView; // 标题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advertising_provider);
		context = this;
		initView();
		Bundle b = getIntent().getExtras();
		new PosterTVAsyncTask(context).execute(b);
		Button posterBackButton = (Button) findViewById(R.id.poster_back);
		posterBackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PosterTVActivity.this.finish();
			}
		});
	}

	public void showPosterInfo(Bundle bundle) {
		if (bundle != null) {
			if (!TextUtils.isEmpty(bundle.getString("cover"))) {
				coverImage.setImage(bundle.getString("cover"));
			}

			if (!TextUtils.isEmpty(bundle.getString("title"))) {
				String str = bundle.getString("title");
				titleView.setText(str);
			}

			if (!TextUtils.isEmpty(bundle.getString("description"))) {
				informationView.setText(bundle.getString("description"));
			}
		}
	}

	public void initView() {
		informationView = (TextView) findViewById(R.id.tv_information);
		coverImage = (MyImageView) findViewById(R.id.tv_image);
		LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) coverImage.getLayoutParams();
		// Sizes the cover to a 230:480 height-to-width ratio against the screen width. Multiplying
		// before dividing keeps integer division from dropping the fraction. For example, with a
		// width of 1080 and dpToPx values of 460 and 960, the height is 1080*460/960 = 517.
		lParams.height = (ViewStateHelper.getInstance().getScreenWidth()
				* CommonUtils.dpToPx(230)) / CommonUtils.dpToPx(480);
		coverImage.setLayoutParams(lParams);
		titleView = (TextView) findViewById(R.id.poster_title);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Handled on key release, and returning true stops the superclass from handling the same
		// key again.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 拦截返回键
			finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
