package com.zalvafen.video.sxzg;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvafen.video.sxzg.adapter.DirectoryAdapter;
import com.zalvafen.video.sxzg.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the download directory: the folders beside the current one, a button up to the parent
 * folder, and the choice saved on confirm. DirectoryAdapter works on the static views.
 */
public class DownloadDirSettingActivity extends BaseActivity implements View.OnClickListener {

	public static String currentDownloadDir = "";
	public static String parentDirPath;
	public static ImageView parentDirButton;
	public static ListView dirListView;
	public static TextView selectedDirText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_dir_setting_layout);
		((TextView) findViewById(R.id.ty_title_tv)).setText(R.string.download_dir_title);
		findViewById(R.id.title_back_btn).setOnClickListener(this);
		findViewById(R.id.dl_dir_confirm).setOnClickListener(this);
		parentDirButton = (ImageView) findViewById(R.id.dl_dir_parent);
		parentDirButton.setOnClickListener(this);
		dirListView = (ListView) findViewById(R.id.dl_dir_list);
		selectedDirText = (TextView) findViewById(R.id.dl_dir_selected);
		currentDownloadDir = CommonUtils.getDownloadDir(this);
		selectedDirText.setText(currentDownloadDir);
		parentDirPath = new File(currentDownloadDir).getParent();
		showDirectories(parentDirPath);
	}

	private void showDirectories(String dir) {
		List<File> dirs = new ArrayList<File>();
		File[] files = dir == null ? null : new File(dir).listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory() && !f.getPath().contains(".")) {
					dirs.add(f);
				}
			}
		}
		dirListView.setAdapter(new DirectoryAdapter(this, dirs));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dl_dir_parent:
			File parent = parentDirPath == null ? null : new File(parentDirPath).getParentFile();
			if (parent != null) {
				parentDirPath = parent.getPath();
				showDirectories(parentDirPath);
			}
			break;
		case R.id.dl_dir_confirm:
			CommonUtils.setDownloadDir(this, selectedDirText.getText().toString());
			finish();
			break;
		default:
			finish();
			break;
		}
	}
}
