package com.zalvafen.video.sxzg;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvafen.video.sxzg.constants.ApiConstants;
import com.zalvafen.video.sxzg.util.CommonUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class AboutActivity extends BaseActivity {
    /**
     * 版权
     */
    private TextView copyrightText;
    /**
     * 版本
     */
    private TextView versionText;
    /**
     * 渠道号
     */
    private TextView channelText;
    /**
     * 包内获取的版本名
     */
    private String versionName;

    /**
     * 渠道号
     */
    public String getChannelId() {
        String channel = "";
        // Returns the value of the first entry whose name matches, or "" if the list has no such
        // entry.
        ArrayList<NameValuePair> list = CommonUtils.getChannelParams(this);
        System.out.println("list.size() = " + list.size());
        for (int i = 0; i < list.size(); i++) {
            if ("channelID".equalsIgnoreCase(list.get(i).getName())) {
                channel = list.get(i).getValue();
                break;
            }
        }
        return channel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);
        getChannelId();
        // 获取包内的版本名
        try {
            // Reads the version name of this app's own package. NameNotFoundException leaves it
            // empty.
            versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }

        copyrightText = (TextView) findViewById(R.id.tv_copyright);
        versionText = (TextView) findViewById(R.id.tv_versionname);
        channelText = (TextView) findViewById(R.id.tv_channel_no);
        copyrightText.setText(getString(R.string.about_copyright_1)
                + getString(R.string.about_copyright_2, getChannelId()));

        // 特殊版本的版本号显示
        if (ApiConstants.VERSION_SUFFIX.equals("")) {
            versionText.setText(getString(R.string.about_versionname) + versionName);
        } else {
            versionText.setText(getString(R.string.about_versionname) + versionName + "_" + ApiConstants.VERSION_SUFFIX);
        }
        // The channel view is written only when a channel id was found. Otherwise it keeps its
        // layout text.
        if (!getChannelId().equals("") && !getChannelId().equals(null)) {
            channelText.setText(getChannelId());
        }

        TextView title_back_btn = (TextView) findViewById(R.id.title_back_btn);
        TextView ty_title_tv = (TextView) findViewById(R.id.ty_title_tv);
        ty_title_tv.setText(getResources().getString(R.string.about_title));
        title_back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                AboutActivity.this.finish();
            }
        });
    }
}
