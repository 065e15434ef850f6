/*
 * Shows a titled grid backed by a GoldZoneAdapter, with a back button that closes the activity.
 * onCreate binds the views before calling setupAdapter, which needs goldGrid to be set.
 */
package com.zalvafen.video.sxzg;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zalvafen.video.sxzg.adapter.GoldZoneAdapter;

public class GoldZoneActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private TextView titleBackButton;
	private TextView titleText;
	private GridView goldGrid;
	private GoldZoneAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gold_zone);
		context = this;
		initViews();
		setupAdapter();
	}

	private void initViews() {
		titleBackButton = (TextView) findViewById(R.id.title_back_btn);
		titleBackButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.ty_title_tv);
		titleText.setText("金币专区");
		goldGrid = (GridView) findViewById(R.id.gv_gold_zone);
	}

	/**
	 * The adapter is created and attached only once; later calls just notify it so the grid
	 * redraws from its current data.
	 */
	private void setupAdapter() {
		if (adapter == null) {
			adapter = new GoldZoneAdapter(context);
			goldGrid.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_back_btn:
				finish();
				break;
		}
	}
}
