/*
 * Shows one web page, with a matching title, chosen by the integer "key_gold" extra, in a window
 * without a title bar. onCreate reads the extra, finds the title and back views, then loads the
 * page; the back button closes the activity.
 */
package com.zalvafen.video.sxzg;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.view.MyWebView;

public class RedMallActivity extends BaseActivity implements View.OnClickListener {

    private TextView backButton;

    private Context context;
    private int goldType;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // requestWindowFeature has to be called before setContentView, or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.red_envelope_mall);
        Bundle data = getIntent().getExtras();
        // getInt returns 0 when the key is absent, which falls to the default case: no page is
        // loaded and the title keeps its layout text.
        goldType = data.getInt("key_gold");
        initViews();
        loadMallPage();
    }

    private void loadMallPage() {

        MyWebView webView = (MyWebView) findViewById(R.id.mywebview);
        webView.getSettings().setBuiltInZoomControls(false);

        String name = context.getString(R.string.gold_redpacket_mall);
        // Types 1 and 3 load the same URL built from the gold_redpacket_mall string and differ
        // only in title; type 2 loads a fixed URL from resources.
        switch (goldType) {

            case 1:
                titleView.setText(this.getResources().getString(R.string.red_envelope_mall));
                webView.loadUrl(CommonUtils.buildUrl(
                        this, name));
                break;

            case 2:
                titleView.setText(this.getResources().getString(R.string.gold_activity_rules));
                webView.loadUrl(context
                        .getString(R.string.gold_zone_url)
                );
                break;

            case 3:
                titleView.setText(this.getResources().getString(R.string.gold_zone));
                webView.loadUrl(CommonUtils.buildUrl(
                        this, name));
                break;

            default:
                break;
        }
    }

    private void initViews() {

        titleView = (TextView) this.findViewById(R.id.ty_title_tv);
        backButton = (TextView) this.findViewById(R.id.title_back_btn);
        // The back button is given id 1 so onClick can recognise it
        backButton.setId(1);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case 1:
                finish();
                break;

            default:
                break;
        }
    }

}
