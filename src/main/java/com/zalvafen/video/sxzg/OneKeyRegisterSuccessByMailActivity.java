/*
 * Shows the screen after registering by mail. It fills in the title and the stored registration
 * mail, draws the user's head image as a round bitmap on each resume, and can attach an
 * advertisement. onCreate wires up the views and starts AdvertiseLoader. That task fetches JSON in
 * the background, then parses it on the UI thread into a RecommendArea; only an area with code 74
 * is added as an AttachAdvertiseFragment in the advertise container. The finish button sets
 * AppConfig flags, pops the activity stack back to LoadingActivity and may send a broadcast.
 */
package com.zalvafen.video.sxzg;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zalvafen.video.sxzg.api.HttpActions;
import com.zalvafen.video.sxzg.beans.RecommendArea;
import com.zalvafen.video.sxzg.fragment.AttachAdvertiseFragment;
import com.zalvafen.video.sxzg.fragment.FragmentRecommendHelper;
import com.zalvafen.video.sxzg.listener.OnClickTypeListener;
import com.zalvafen.video.sxzg.listener.OnLoadListener;
import com.zalvafen.video.sxzg.util.ActivityStack;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.BitmapUtils;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.video.sxzg.ui.activity.LoadingActivity;

public class OneKeyRegisterSuccessByMailActivity extends BaseActivity implements OnClickListener {

	private Context context;
	private TextView backButton;
	private TextView titleText;			//标题文字
	private ImageView headImage;      	//用户头像
	private TextView mailNumberText;
	private LinearLayout advertiseArea;
	private Button finishButton;       // 完成按钮
	/**
	 * Stays true until the first onResume. The first resume draws the default head image; later
	 * resumes use CommonUtils.getHeadImageResId, so a head picked in ModifyHeadimgActivity appears
	 * when the user comes back.
	 */
	private boolean firstLaunch = true;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.onekey_register_mail_success);
		context = this;
		
		initViews();
		new AdvertiseLoader().execute();
	}
    
	private void initViews() {
		backButton = (TextView) findViewById(R.id.title_back_btn);
		titleText = (TextView) findViewById(R.id.ty_title_tv);
		headImage = (ImageView) findViewById(R.id.img_user_head);
		titleText.setText(context.getResources().getString(R.string.register_success));
		advertiseArea = (LinearLayout) findViewById(R.id.llyt_advertise_attach_area);
		mailNumberText = (TextView) findViewById(R.id.tv_register_mailNumber);
		String mailNumber = CommonUtils.getRegisterMail(context);
		// A null or empty mail leaves the layout's own text in place.
		if(mailNumber!=null&&mailNumber.length()>0){
			mailNumberText.setText(mailNumber);
		}
		finishButton = (Button) findViewById(R.id.btn_register_finish);
		
		// 监听
		backButton.setOnClickListener(this);
		headImage.setOnClickListener(this);
		finishButton.setOnClickListener(this);	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_user_head: // 修改用户头像
			startActivity(new Intent(context, ModifyHeadimgActivity.class));
			break;
		case R.id.btn_register_finish:
			AppConfig.getInstance().setUpdateChecked(true);
			ActivityStack.getInstance().popToActivity(LoadingActivity.class);
			AppConfig.getInstance().setTabIndex(1);
			// The broadcast goes out only when AppConfig holds a static click value; otherwise
			// finishing just does the stack and tab changes above.
			if(AppConfig.getInstance().getStaticClick() != null){
				Intent nt = new Intent("com.zalvafen.video.sxzg.NotificationReceive");
				context.sendBroadcast(nt);
			}
			break;
		case R.id.title_back_btn:
			finish();
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(firstLaunch){
			firstLaunch = false;
			// The raw resource is decoded, cropped round and set as the view's background, not its
			// image source.
			headImage.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.toRoundBitmap(BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.user_headimg_default)))));
		}else{
			headImage.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.toRoundBitmap(BitmapFactory.decodeStream(getResources().openRawResource(CommonUtils.getHeadImageResId(context))))));
		}
	}

	private class AdvertiseLoader extends AsyncTask<Void, Void, String>{
		@Override
		protected String doInBackground(Void... params) {
			String key_json = "";
			try {
				key_json = new HttpActions(context).getOmsPath(context, "/clt4/home/clt4/qt/khdtg/tpw/index.json");
			} catch (Exception e) {
				// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so a failed
				// fetch adds no advertisement.
				cancel(true);
				Logger.error("OneKeyRegisterSuccessByMailActivity", "getMore exception: " + e.getMessage());
			}
			return key_json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			OnClickTypeListener listener = new OnClickTypeListener() {
				@Override
				public void onClickType(Bundle data) {
					FragmentRecommendHelper.dealWithClickType2(context, data);
				}
			};
			Logger.debug("OneKeyRegisterSuccessByMailActivity", "key_json" + result);
			Gson gson = new Gson();
			RecommendArea ra = null;
			try {
				// A parse failure is logged and leaves ra null, so no fragment is added.
				ra = gson.fromJson(result, RecommendArea.class);
			} catch (JsonParseException e) {
				Logger.error("OneKeyRegisterSuccessByMailActivity", "parse exception: " + e.getMessage());
			}
			if(ra != null && ra.getAreaCode() == 74 ){
				AttachAdvertiseFragment attachAdvertiseFragment = new AttachAdvertiseFragment();
				attachAdvertiseFragment.bindAdvertise(ra, listener, new OnLoadListener() {
					@Override
					public void onLoaded() {
					}
				});
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.add(R.id.llyt_advertise_attach_area, attachAdvertiseFragment);
				// The task can finish after the activity has saved its state. A plain commit would
				// throw then, while commitAllowingStateLoss still adds the fragment.
				ft.commitAllowingStateLoss();
			}
		}
	}
}
