package com.zalvafen.video.sxzg;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvafen.video.sxzg.beans.InfoTitle;

/**
 * The live tab's notice, opened from its notice bar with the notice under "ACTION_NOTIFICATION":
 * its text in full; a tap opens what the notice points to.
 */
public class LiveNotificationsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final InfoTitle notice = getIntent().getParcelableExtra("ACTION_NOTIFICATION");
		TextView text = new TextView(this);
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		text.setPadding(padding, padding, padding, padding);
		setContentView(text);
		if (notice == null) {
			return;
		}
		text.setText(notice.getTitle());
		setTitle(notice.getTitle());
		text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				notice.dealWithClickType(LiveNotificationsActivity.this, null);
			}
		});
	}
}
