/*
 * Shows a read-only page of client and device details: model, screen size, platform, build
 * version, channel code and client id, each written once into its own text view during creation.
 * Nothing is refreshed later, and the back button only finishes the activity.
 */
package com.zalvafen.video.sxzg;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.ViewStateHelper;

import org.apache.http.NameValuePair;

import java.util.List;

public class BackdoorActivity extends BaseActivity {


	private Button backBtn;
	private TextView msg1;
	private TextView msg2;
	private TextView msg3;
	private TextView msg4;
	private TextView msg5;
	private TextView msg6;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.backdoor_layout);
		
		backBtn = (Button) findViewById(R.id.backdoor_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		msg1 = (TextView) findViewById(R.id.backdoor_msg_tv1);
		msg2 = (TextView) findViewById(R.id.backdoor_msg_tv2);
		msg3 = (TextView) findViewById(R.id.backdoor_msg_tv3);
		msg4 = (TextView) findViewById(R.id.backdoor_msg_tv4);
		msg5 = (TextView) findViewById(R.id.backdoor_msg_tv5);
		msg6 = (TextView) findViewById(R.id.backdoor_msg_tv6);
		
		// The channel code is the value of the first pair in this list. An empty list gives an
		// empty code instead of failing on get(0).
		List<NameValuePair> params = CommonUtils.getChannelParams(this);
		
		String channelCode = params.isEmpty() ? "" : ((NameValuePair) CommonUtils.getChannelParams(this).get(0)).getValue();
		msg1.setText("终端型号: " + CommonUtils.getDeviceModel());
		// Height is printed before width, joined by an asterisk, from the sizes held by the
		// ViewStateHelper singleton.
		msg2.setText("分辨率: " + ViewStateHelper.getInstance().getScreenHeight() + "*" + ViewStateHelper.getInstance().getScreenWidth());
		msg3.setText("系统平台: " + CommonUtils.getPlatform());
		msg4.setText("客户端版本（build号）: " + CommonUtils.getBuildVersion(this));
		msg5.setText("渠道号: " + channelCode);
		msg6.setText("客户端id: " + CommonUtils.getClientId(this));
	}
	
	
}
