package com.zalvafen.video.sxzg;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvafen.video.sxzg.beans.MessageBean;

/**
 * One message of the message centre: its title, time and text, handed in as "static_click".
 */
public class MessageDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_detail);
		((TextView) findViewById(R.id.ty_title_tv)).setText(R.string.message_detail);
		findViewById(R.id.title_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		MessageBean message = getIntent().getParcelableExtra("static_click");
		if (message != null) {
			((TextView) findViewById(R.id.tv_message_title)).setText(message.getTitle());
			((TextView) findViewById(R.id.tv_message_time)).setText(message.getTime());
			((TextView) findViewById(R.id.tv_message_content)).setText(message.getDescription());
		}
	}
}
