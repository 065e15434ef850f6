package com.zalvafen.video.sxzg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.video.sxzg.util.CommonUtils;

/**
 * Lets the user pick a head image from the app's set; the choice is saved and the screens that
 * show it are told to refresh.
 */
public class ModifyHeadimgActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private static final int[] HEAD_IMAGES = { R.drawable.user_headimg_default, R.drawable.user_headimg_1,
			R.drawable.user_headimg_2, R.drawable.user_headimg_3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_headimg);
		((TextView) findViewById(R.id.ty_title_tv)).setText(R.string.modify_headimg);
		findViewById(R.id.title_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		GridView grid = (GridView) findViewById(R.id.gv_headimg);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return HEAD_IMAGES.length;
			}

			@Override
			public Object getItem(int position) {
				return HEAD_IMAGES[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView image = convertView == null ? new ImageView(ModifyHeadimgActivity.this) : (ImageView) convertView;
				image.setImageResource(HEAD_IMAGES[position]);
				image.setSelected(HEAD_IMAGES[position] == CommonUtils.getHeadImageResId(ModifyHeadimgActivity.this));
				return image;
			}
		});
		grid.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CommonUtils.saveHeadImageResId(this, HEAD_IMAGES[position]);
		sendBroadcast(new Intent("com.zalvafen.video.sxzg.user.refresh.user.center").setPackage(getPackageName()));
		setResult(RESULT_OK);
		finish();
	}
}
