package com.zalvafen.video.sxzg;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvafen.video.sxzg.adapter.DirectoryAdapter;
import com.zalvafen.video.sxzg.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks the download directory from the folders on storage. DirectoryAdapter drives the shared
 * views below: it opens subfolders, arms the parent button and shows the ticked folder.
 */
public class DownloadDirSettingActivity extends BaseActivity implements View.OnClickListener {
	public static String currentDownloadDir;
	public static String parentDirPath;
	public static ImageView parentDirButton;
	public static ListView dirListView;
	public static TextView selectedDirText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.download_dir_setting);
		currentDownloadDir = CommonUtils.getDownloadDir(this);
		parentDirButton = (ImageView) findViewById(R.id.iv_parent_dir);
		dirListView = (ListView) findViewById(R.id.lv_dir);
		selectedDirText = (TextView) findViewById(R.id.tv_selected_dir);
		selectedDirText.setText(currentDownloadDir);
		findViewById(R.id.title_back_btn).setOnClickListener(this);
		findViewById(R.id.btn_dir_ok).setOnClickListener(this);
		parentDirButton.setOnClickListener(this);
		File parent = new File(currentDownloadDir).getParentFile();
		showDirectories(parent != null && parent.exists() ? parent
				: Environment.getExternalStorageDirectory());
	}

	private void showDirectories(File dir) {
		List<File> dirs = new ArrayList<File>();
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory() && !file.getPath().contains(".")) {
					dirs.add(file);
				}
			}
		}
		dirListView.setAdapter(new DirectoryAdapter(this, dirs));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_parent_dir:
			if (parentDirPath != null && new File(parentDirPath).getParentFile() != null) {
				showDirectories(new File(parentDirPath).getParentFile());
			}
			break;
		case R.id.btn_dir_ok:
			CommonUtils.setDownloadDir(this, selectedDirText.getText().toString());
			finish();
			break;
		case R.id.title_back_btn:
			finish();
			break;
		}
	}
}
