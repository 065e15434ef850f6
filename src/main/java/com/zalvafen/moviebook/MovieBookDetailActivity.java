package com.zalvafen.moviebook;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.galtanor.PictureGetActivity;
import com.zalvafen.moviebook.adapter.MovieBookPagerTabAdapter;
import com.zalvafen.moviebook.adapter.MovieBookPagerTabAdapter.MyVideoDetailInteractType;
import com.zalvafen.moviebook.bean.MovieBookBean;
import com.zalvafen.moviebook.bean.UserBean;
import com.zalvafen.moviebook.bean.WorksBean;
import com.zalvafen.moviebook.constant.BundleKey;
import com.zalvafen.moviebook.http.MovieBookHttpAction;
import com.zalvafen.moviebook.http.Request;
import com.zalvafen.moviebook.parse.ParseJson;
import com.zalvafen.video.sxzg.BaseActivity;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.BaseEntity;
import com.zalvafen.video.sxzg.beans.LiveInteractTab;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.view.MyImageView;
import com.zalvafen.view.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Movie book detail: a template (video_from 2, contentId = its id) or a work (video_from 1,
 * wid), its details and related templates in tabs, and for a template the button that makes a
 * poster of it from the user's picture (PictureGetActivity).
 */
public class MovieBookDetailActivity extends BaseActivity implements View.OnClickListener,
		MovieBookPagerTabAdapter.OnGetDownMovieBookBean {

	private static final String TAG = "MovieBookDetailActivity";
	public static final int REQUEST_MAKE = 1;

	private TextView titleText;
	private MyImageView coverImage;
	private Button makeButton;
	private MovieBookBean template;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.moviebook_detail_activity);
		Intent intent = getIntent();
		int state = intent.getIntExtra(BundleKey.MOVIEBOOK_VIDEO_FROM, 2);
		MovieBookBean bean = intent.getParcelableExtra(BundleKey.MOVIEBOOK_BEAN_PARCELABLE);

		findViewById(R.id.title_back_btn).setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.ty_title_tv);
		titleText.setText(intent.getStringExtra("title"));
		coverImage = (MyImageView) findViewById(R.id.moviebook_cover);
		makeButton = (Button) findViewById(R.id.moviebook_make);
		makeButton.setOnClickListener(this);
		makeButton.setVisibility(state == 2 ? View.VISIBLE : View.GONE);

		List<LiveInteractTab> tabs = new ArrayList<LiveInteractTab>();
		tabs.add(newTab(getString(R.string.moviebook_tab_details), MyVideoDetailInteractType.DETAILS));
		if (state == 2) {
			tabs.add(newTab(getString(R.string.moviebook_tab_related), MyVideoDetailInteractType.RELATIVE));
		}
		MovieBookPagerTabAdapter adapter = new MovieBookPagerTabAdapter(tabs, this, null, state);
		adapter.setmTempId(intent.getStringExtra("contentId"));
		adapter.setmWid(intent.getStringExtra(Request.KEY_WID));
		adapter.setTid(bean == null ? null : bean.getTemplate_type_id());
		adapter.setmOnGetDownMovieBookBean(this);
		ViewPager pager = (ViewPager) findViewById(R.id.moviebook_pager);
		pager.setAdapter(adapter);
		((TabPageIndicator) findViewById(R.id.moviebook_indicator)).setViewPager(pager);
	}

	private static LiveInteractTab newTab(String name, int type) {
		LiveInteractTab tab = new LiveInteractTab();
		tab.setName(name);
		tab.setType(type);
		tab.setStatus(LiveInteractTab.Status.PENDING);
		return tab;
	}

	@Override
	public void onCompleted(MovieBookBean mMovieBookBean, WorksBean worksBean) {
		template = mMovieBookBean;
		String title = template != null ? template.getTitle() : worksBean.getWork_order_name();
		if (!TextUtils.isEmpty(title)) {
			titleText.setText(title);
		}
		coverImage.setImage(template != null ? template.getImgM7() : worksBean.getImgM7());
		makeButton.setEnabled(template != null);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_back_btn) {
			finish();
		} else if (v.getId() == R.id.moviebook_make && template != null) {
			if (TextUtils.isEmpty(AppConfig.getInstance().getSessionToken())) {
				new LoginTask().execute();
			} else {
				startMaking();
			}
		}
	}

	/** Opens the picture screens with what they read: the user, the poster user, the template and the account. */
	private void startMaking() {
		Intent intent = new Intent(this, PictureGetActivity.class);
		intent.putExtra(Request.KEY_T_UID, CommonUtils.getTuid(this));
		intent.putExtra(Request.KEY_USER_ID, AppConfig.getInstance().getSessionToken());
		intent.putExtra(Request.KEY_TEMP_ID2, template.getContentId());
		intent.putExtra(Request.KEY_TEMPLATE_NAME, template.getTitle());
		// The account the user logs in with, which is a mail address for mail accounts.
		String account = CommonUtils.getUserName(this);
		intent.putExtra("username", account);
		intent.putExtra("email", CommonUtils.isValidEmail(account) ? account : "");
		startActivityForResult(intent, REQUEST_MAKE);
	}

	/** Logs in to the poster service (its uid becomes the session token), then starts making. */
	private class LoginTask extends AsyncTask<Void, Void, BaseEntity<UserBean>> {
		@Override
		protected BaseEntity<UserBean> doInBackground(Void... voids) {
			try {
				return ParseJson.parseInfo(MovieBookHttpAction.login(), new TypeToken<BaseEntity<UserBean>>() {
				}.getType());
			} catch (ApiException e) {
				Logger.d(TAG, e.toString());
			} catch (JsonParseException e) {
				Logger.d(TAG, e.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(BaseEntity<UserBean> result) {
			if (result != null && result.getCode() == 0 && result.getInfo() != null) {
				AppConfig.getInstance().setSessionToken(result.getInfo().getUid());
				startMaking();
			} else {
				Toast.makeText(MovieBookDetailActivity.this, R.string.getData_failure, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
