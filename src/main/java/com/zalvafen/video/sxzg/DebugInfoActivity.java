package com.zalvafen.video.sxzg;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvafen.video.sxzg.debug.DebugReportAdapter;
import com.zalvafen.video.sxzg.debug.DebugReportInfo;
import com.zalvafen.video.sxzg.debug.DebugReportManager;

import java.util.Vector;

/**
 * The debug reports DebugReportManager keeps (search keyword TYSXDEBUG): all of them on opening,
 * then each new one as it comes.
 */
public class DebugInfoActivity extends BaseActivity {

	private DebugReportAdapter adapter;

	private final Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				adapter.addReports(new Vector<DebugReportInfo>((Vector<DebugReportInfo>) msg.obj));
			} else if (msg.what == 2) {
				adapter.addReport((DebugReportInfo) msg.obj);
			}
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.debug_info_layout);
		((TextView) findViewById(R.id.ty_title_tv)).setText(R.string.debug_info_title);
		findViewById(R.id.title_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new DebugReportAdapter(this);
		((ListView) findViewById(R.id.debug_info_list_view)).setAdapter(adapter);
		DebugReportManager.getInstance().setHandler(handler);
	}

	@Override
	protected void onDestroy() {
		DebugReportManager.getInstance().setHandler(null);
		super.onDestroy();
	}
}
