/*
 * Shows a titled screen with a back button above a ViewPagerFragment holding two tabs, charge
 * records (type 81) then trade records (type 80), in that order. onCreate builds the tab list in
 * initViews before showRecordFragment hands it to the fragment, so those two calls must stay in
 * this order.
 */
package com.zalvafen.video.sxzg;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.zalvafen.video.sxzg.beans.LiveInteractTab;
import com.zalvafen.video.sxzg.fragment.update.ViewPagerFragment;

import java.util.ArrayList;
import java.util.List;

public class TradeRecordActivity extends BaseActivity implements OnClickListener {
	
	private TextView backButton;
	private TextView titleView;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private Context context;
	private List<LiveInteractTab> tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_record);
		context = this;
		initViews();
		showRecordFragment();
	}
	/**
	 * Replaces whatever sits in trade_fragment_layout with a new pager fragment; commit only
	 * schedules the change, so the fragment attaches after onCreate returns.
	 */
	private void showRecordFragment() {
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		ViewPagerFragment viewPagerFragment = new ViewPagerFragment();
		viewPagerFragment.setTabs(tabs);
		fragmentTransaction.replace(R.id.trade_fragment_layout,viewPagerFragment);
		fragmentTransaction.commit();		
	}
	
	private void initViews() {
		backButton = (TextView) findViewById(R.id.title_back_btn);
		titleView = (TextView) findViewById(R.id.ty_title_tv);
		titleView.setText(context.getResources().getString(R.string.trade_record));
		backButton.setOnClickListener(this);
		// Tab names come from string resources, and the type codes travel with each tab to the
		// fragment.
		LiveInteractTab chargeTab = new LiveInteractTab();
		chargeTab.setType(81);
		chargeTab.setName(context.getResources().getString(R.string.charge_record));
		LiveInteractTab tradeTab = new LiveInteractTab();
		tradeTab.setType(80);
		tradeTab.setName(context.getResources().getString(R.string.trade_record));
		tabs = new ArrayList<LiveInteractTab>();
		tabs.add(chargeTab);
		tabs.add(tradeTab);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			this.finish();
			break;

		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	
}
