/*
 * Guide screen that closes on the first drag or finger lift, first storing false for the
 * show-guide setting.
 */
package com.zalvafen.video.sxzg;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.zalvafen.video.sxzg.util.CommonUtils;

public class TransParentGuideActivity extends BaseActivity implements OnTouchListener {

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		this.finish();
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transparent_guide_layout);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_DOWN falls through to the superclass, so a touch counts only once the finger
		// moves or lifts.
		if(event.getAction()==MotionEvent.ACTION_MOVE||event.getAction()==MotionEvent.ACTION_UP){
			this.markGuideShown();
			this.finish();
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void markGuideShown() {
		CommonUtils
		.setShowGuide(this, false);
	}

	
	
}
