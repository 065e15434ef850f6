package com.zalvafen.video.sxzg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalvafen.d.a.videoapi.VideoApi;
import com.zalvafen.d.a.videoapi.VideoApiImpl;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.ResponseInfo;
import com.zalvafen.video.sxzg.beans.ZixunDetailEntity;
import com.zalvafen.view.MyImageView;
import com.zalvafen.view.ToastHelper;

/**
 * 资讯详情：按contentId读取资讯的标题、时间、图片和正文。
 */
public class ZiXunDetailActivity extends BaseActivity implements View.OnClickListener {
	private static final String[] FIELDS = { "title", "description", "content", "himgM7", "cover", "updatetime" };
	private VideoApi videoApi = new VideoApiImpl();
	private TextView titleText;
	private TextView timeText;
	private TextView contentText;
	private MyImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zixun_detail_activity);
		findViewById(R.id.title_back_btn).setOnClickListener(this);
		((TextView) findViewById(R.id.ty_title_tv)).setText(getIntent().getStringExtra("title"));
		titleText = (TextView) findViewById(R.id.zixun_detail_title);
		timeText = (TextView) findViewById(R.id.zixun_detail_time);
		contentText = (TextView) findViewById(R.id.zixun_detail_content);
		imageView = (MyImageView) findViewById(R.id.zixun_detail_img);
		videoApi.getZixunDetail(getIntent().getStringExtra("contentId"), FIELDS,
				new ResponseCallback<ResponseInfo<ZixunDetailEntity>>() {
					@Override
					public void onRequestSuccess(int requestCode, ResponseInfo<ZixunDetailEntity> result) {
						if (result != null && result.getInfo() != null) {
							showDetail(result.getInfo());
						}
					}

					@Override
					public void onRequestFail(int requestCode, Response response) {
						new ToastHelper(ZiXunDetailActivity.this).showToast(getString(R.string.getData_failure), 0);
					}
				});
	}

	private void showDetail(ZixunDetailEntity detail) {
		titleText.setText(detail.getTitle());
		timeText.setText(detail.getUpdatetime());
		contentText.setText(TextUtils.isEmpty(detail.getContent()) ? detail.getDescription() : detail.getContent());
		imageView.setImage(TextUtils.isEmpty(detail.getHimgM7()) ? detail.getCover() : detail.getHimgM7());
	}

	@Override
	protected void onDestroy() {
		videoApi.cancelRequest(72);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
