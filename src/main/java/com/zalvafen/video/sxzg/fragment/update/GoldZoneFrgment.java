/*
 * Shows the signed-in user's gold balance panel. On create and on each resume it binds the views,
 * checks login through AppConfig, and either shows a not-logged-in empty tip or requests the gold
 * zone data through the requester. The async callback fills the balance, end date and status from
 * the first account book only. It hides the send and zone buttons once that end date has passed,
 * and shows an error view on failure. Clicks open other activities through the ViewStateHelper
 * context with FLAG_ACTIVITY_NEW_TASK, which lets startActivity work even when that context is not
 * an Activity.
 */
package com.zalvafen.video.sxzg.fragment.update;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvafen.http.RequestCallback;
import com.zalvafen.d.account.AccountApiImpl;
import com.zalvafen.video.sxzg.InteractiveGoldAreaActivity;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.RedMallActivity;
import com.zalvafen.video.sxzg.TradeRecordActivity;
import com.zalvafen.video.sxzg.beans.GoldZoneBean;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.ResponseInfo;
import com.zalvafen.video.sxzg.fragment.BaseFragment;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.DateUtils;
import com.zalvafen.video.sxzg.util.StringUtils;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class GoldZoneFrgment extends BaseFragment implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private View rootView;
	private TextView recordsView;
	private Button sendButton;
	/**
	 * Created once in the constructor and reused for every gold request this fragment sends.
	 */
	private AccountApiImpl requester;
	/**
	 * Replaced with a fresh list at the start of each successful response; only index 0 is ever
	 * read.
	 */
	private List<GoldZoneBean.AccBook> accBooks;
	private String userName;
	private TextView zoneView;
	private TextView numView;
	private TextView timeView;
	private TextView statusView;
	private TextView goldTimeView;

	public GoldZoneFrgment() {
		requester = new AccountApiImpl();
		userName = null;
	}

	public void setUserName(String name) {
		userName = name;
	}

	/**
	 * Registers gold_layout as the only content view and shows the loading overlay with content
	 * hidden before bindViews, so the panel appears only once a response arrives, or stays hidden
	 * when logged out.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.user_center_gold_zone, container, false);
		initStateViews(rootView);
		LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.gold_layout);
		setContentViews(new View[] { layout });
		ViewStateHelper.getInstance().showLoading(rootView);
		hideContent();
		bindViews();
		return rootView;
	}

	/**
	 * Runs from both onCreateView and onResume, so each logged-in call sends a new gold request;
	 * the views are looked up again each time.
	 */
	private void bindViews() {
		sendButton = (Button) rootView.findViewById(R.id.btn_user_center_gold_send);
		recordsView = (TextView) rootView.findViewById(R.id.text_user_center_gold_records);
		zoneView = (TextView) rootView.findViewById(R.id.btn_user_center_gold_zone);
		numView = (TextView) rootView.findViewById(R.id.text_user_center_gold_num);
		timeView = (TextView) rootView.findViewById(R.id.text_user_center_gold_time);
		statusView = (TextView) rootView.findViewById(R.id.text_user_center_gold_stauts);
		goldTimeView = (TextView) rootView.findViewById(R.id.gold_time);
		zoneView.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		recordsView.setOnClickListener(this);
		AppConfig config = AppConfig.getInstance();
		boolean isLogin = config.isLoggedIn();
		if (!isLogin) {
			hideLoading();
			showEmptyTip(ViewStateHelper.getInstance().getContext().getString(R.string.user_center_not_login_nodata));
			hideContent();
		} else {
			showLoading();
			hideEmptyView();
			requestGoldInfo();
		}
	}

	/**
	 * The success payload is cast unchecked to the nested ResponseInfo type; a payload of another
	 * class fails with ClassCastException inside the callback.
	 */
	private void requestGoldInfo() {
		requester.getGoldZone(new RequestCallback() {
			@Override
			public void onRequestSuccess(int method, Object respone) {
				ResponseInfo<GoldZoneBean<List<GoldZoneBean.AccBook>>> mResponse = (ResponseInfo<GoldZoneBean<List<GoldZoneBean.AccBook>>>) respone;
				handleGoldInfo(method, mResponse);
			}

			// Hides loading and shows content before checking the data, so a null or empty
			// response still shows the panel, filled with placeholder values.
			public void handleGoldInfo(int tag, ResponseInfo<GoldZoneBean<List<GoldZoneBean.AccBook>>> respone) {
				accBooks = new ArrayList<GoldZoneBean.AccBook>();
				hideLoading();
				showContent();
				String status;
				if (respone != null && respone.getInfo() != null && respone.getInfo().getAccBooks() != null
						&& !respone.getInfo().getAccBooks().isEmpty()) {
					accBooks.addAll(respone.getInfo().getAccBooks());
					// Only the first account book drives the display; a null first entry leaves
					// loading hidden with the content views unchanged.
					if (accBooks.get(0) == null) {
						return;
					}
					// Balance text is the initial balance followed by the gold_coins string, e.g.
					// an initBalance of 50 gives "50" plus that suffix.
					numView.setText(accBooks.get(0).getInitBalance()
							+ ViewStateHelper.getInstance().getContext().getResources()
									.getString(R.string.gold_coins));
					// A null status skips both the date and the status text, leaving them as they
					// were.
					if (accBooks.get(0).getStatus() != null) {
						// Parse or format failures are printed and swallowed, leaving timeView
						// unchanged, and the status below is still rendered.
						try {
							if (accBooks.get(0).getEndDate() != null) {
								timeView.setText(CommonUtils.formatDate(CommonUtils
										.parseDate(accBooks.get(0).getEndDate())));
								// When the end date is past, both buttons are set GONE; no code
								// here makes them visible again, so they stay hidden for the life
								// of this view.
								boolean flag = DateUtils.isNotExpired(accBooks.get(0).getEndDate());
								if (!flag) {
									zoneView.setVisibility(View.GONE);
									sendButton.setVisibility(View.GONE);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Status "1", "2" and "3" map to the activate, normal and frozen strings
						// in brackets, e.g. "3" gives "[" + frozen text + "]"; any other value
						// leaves statusView unchanged.
						status = accBooks.get(0).getStatus();
						if (status.equals("1")) {
							statusView
									.setText("["
											+ ViewStateHelper.getInstance().getContext()
													.getResources().getString(R.string.gold_activatel)
											+ "]");
						} else if (status.equals("2")) {
							statusView
									.setText("["
											+ ViewStateHelper.getInstance().getContext()
													.getResources().getString(R.string.gold_normal)
											+ "]");
						} else if (status.equals("3")) {
							statusView
									.setText("["
											+ ViewStateHelper.getInstance().getContext()
													.getResources().getString(R.string.gold_frozen)
											+ "]");
						}
					}
				} else {
					// No account book: the date is cleared and its label made INVISIBLE, which
					// keeps its layout space, and status defaults to normal.
					timeView.setText("");
					goldTimeView.setVisibility(View.INVISIBLE);
					numView.setText(ViewStateHelper.getInstance().getContext()
							.getResources().getString(R.string.gold_coins_is_null));
					statusView.setText("["
							+ ViewStateHelper.getInstance().getContext().getResources()
									.getString(R.string.gold_normal) + "]");
				}
			}

			// A null failure shows a generic unknown tip; otherwise the error view shows the
			// formatted message and code, and its clicks go to this fragment's onClick.
			public void onRequestFail(int tag, Response respone) {
				hideLoading();
				if (respone == null)
					showErrorTip(ViewStateHelper.getInstance().getContext().getString(R.string.unknow));
				else
					ViewStateHelper
							.getInstance()
							.showError(rootView, StringUtils
									.format(ViewStateHelper.getInstance().getContext()
											.getString(R.string.error), respone.getMsg(), respone.getCode()))
							.setOnClickListener(GoldZoneFrgment.this);
			}

		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_user_center_gold_records:
			Intent recordIntent = new Intent(ViewStateHelper.getInstance().getContext(), TradeRecordActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ViewStateHelper.getInstance().getContext().startActivity(recordIntent);
			break;
		case R.id.btn_user_center_gold_send:
			Intent sendIntent = new Intent(ViewStateHelper.getInstance().getContext(), InteractiveGoldAreaActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ViewStateHelper.getInstance().getContext().startActivity(sendIntent);
			break;
		case R.id.btn_user_center_gold_zone:
			Intent recharge = new Intent(ViewStateHelper.getInstance().getContext(), RedMallActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Passes the integer 3 under "key_gold" to RedMallActivity.
			recharge.putExtra("key_gold", 3);
			ViewStateHelper.getInstance().getContext().startActivity(recharge);
			break;
		}

	}

	/**
	 * Rechecks login on every resume, so a login or logout made elsewhere is reflected when the
	 * fragment returns.
	 */
	public void onResume() {
		AppConfig config = AppConfig.getInstance();
		if (config.isLoggedIn()) {
			bindViews();
		} else {
			hideContent();
			hideLoading();
			showEmptyTip(ViewStateHelper.getInstance().getContext().getString(R.string.user_center_not_login_nodata));
		}
		super.onResume();
	}

	/**
	 * Refresh listener callbacks are implemented with empty bodies, so pull gestures trigger no
	 * reload.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
	}

}
