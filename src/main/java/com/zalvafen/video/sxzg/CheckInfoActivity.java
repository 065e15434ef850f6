/*
 * Displays the debug flags from Logger and a set of endpoint and path strings, each in a red text
 * view. The three addresses and the interactive path are fixed strings in this class, so they do
 * not change with configuration. The home-page and channel paths are read from ApiConstants. The
 * options menu comes from BaseActivity, so the clear, about and exit items appear here as well.
 */
package com.zalvafen.video.sxzg;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.widget.TextView;

import com.zalvafen.video.sxzg.constants.ApiConstants;
import com.zalvafen.video.sxzg.util.Logger;

public class CheckInfoActivity extends BaseActivity {

	private TextView testdata, inunittest, isnetdug, urlbase,
			url_actionreport, urlpushnew, isdebug, home_page, channel_address,
			interactive_address;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_info);
		initViews();
		
		// String concatenation turns each flag into "true" or "false".
		testdata.setText("" + Logger.isDebugMode());
		inunittest.setText(""+Logger.isInUnitTest());
		isnetdug.setText("" + Logger.isNetDebug());
        urlbase.setText("https://api.video-portal.example/v2");
        url_actionreport.setText("https://api.video-portal.example/service/log/clientActionLog?");
        urlpushnew.setText("http://push.video-portal.example:8087/pushService/push/clientreceive.msp");
        isdebug.setText("" + Logger.isDebugMode());
        // Each path is shown with a leading colon.
        home_page.setText(":"+ApiConstants.HOME_PAGE_PATH);
        channel_address.setText(":"+ApiConstants.CHANNEL_PATH);
        interactive_address.setText(":/clt4/home/clt4/hd/hd201311/index.json");

	}

	/**
	 * Must run after setContentView, since findViewById searches the inflated layout and would
	 * otherwise return null.
	 */
	public void initViews() {
		testdata = (TextView) findViewById(R.id.testdata);
		inunittest = (TextView) findViewById(R.id.inunittest);
		isnetdug = (TextView) findViewById(R.id.isnetdug);
		urlbase = (TextView) findViewById(R.id.urlbase);
		url_actionreport = (TextView) findViewById(R.id.url_actionreport);
		urlpushnew = (TextView) findViewById(R.id.urlpushnew);
		isdebug = (TextView) findViewById(R.id.isdebug);
		home_page = (TextView)findViewById(R.id.home_page);
		channel_address = (TextView)findViewById(R.id.channel_address);
		interactive_address = (TextView)findViewById(R.id.interactive_address);
		
		testdata.setTextColor(Color.RED);
		inunittest.setTextColor(Color.RED);
		isnetdug.setTextColor(Color.RED);
		urlbase.setTextColor(Color.RED);
		url_actionreport.setTextColor(Color.RED);
		urlpushnew.setTextColor(Color.RED);
		isdebug.setTextColor(Color.RED);
		home_page.setTextColor(Color.RED);
		channel_address.setTextColor(Color.RED);
		interactive_address.setTextColor(Color.RED);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * The superclass inflates base_menu, so its clear, about and exit items and their handling
	 * apply to this screen too.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

}
