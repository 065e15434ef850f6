/*
 * Shows the user's orders in two lists: monthly subscriptions (purchase type 0) and pay-per-view
 * purchases (type 3). onCreate binds the views, then initData2 sets up the lists and adapters and
 * starts a LoadOrdersTask. The task shows a cancelable loading dialog, fetches and parses the
 * order JSON off the UI thread, and returns it in a map under the key "order". onPostExecute
 * closes the dialog and hands the map to handleOrders, which sorts orders by purchase type and
 * then refreshes both lists. Tapping a monthly order that is still subscribed asks for
 * confirmation and runs the adapter's UnorderTask for that row.
 */
package com.zalvafen.video.sxzg;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zalvafen.video.sxzg.adapter.OrderByTimesAdapter;
import com.zalvafen.video.sxzg.adapter.OrderListAdapter;
import com.zalvafen.video.sxzg.api.HttpActions;
import com.zalvafen.video.sxzg.beans.BaseGateWayInterfaceEntity;
import com.zalvafen.video.sxzg.beans.OrderBean;
import com.zalvafen.video.sxzg.parser.JsonResponseParser;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.view.LoadingDialog;
import com.zalvafen.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 我的订单
 * 
 */
public class OrderActivity extends BaseActivity {

	private final static String TAG = "OrderActivity";

	/**
	 * Static, so it holds the most recently created instance; the loading task, the dialog and the
	 * unsubscribe confirmation all use it as their Context.
	 */
	private static Context appContext;// 本activity 的引用

	private Button backButton;

	private ScrollView scrollView; // 滚动区

	private ListView monthListView; // 包月列表

	private ListView timesListView; // 点播列表

	private TextView monthEmptyView; // 包月的nodata view

	private TextView timesEmptyView; // 点播的nodata view

	private OrderListAdapter monthAdapter; // 包月适配器

	private OrderByTimesAdapter timesAdapter; // 点播适配器

	/**
	 * handleOrders appends to this list and to timesOrders; refreshViews passes both lists to
	 * their adapters.
	 */
	private List<OrderBean> monthOrders; // 包月订单集合

	private List<OrderBean> timesOrders; // 点播订单集合

	private LoadOrdersTask loadTask;// 异步加载任务

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_layout);
		appContext = OrderActivity.this;
		initView2();
		initData2();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.log(TAG, "--> onResume()");
	}

	/**
	 * 
	 * 初始化控件
	 */
	private void initView2() {
		Logger.log(TAG, "--> initView()");
		backButton = (Button) findViewById(R.id.order_back);
		scrollView = (ScrollView) findViewById(R.id.order_layout_sv);
		monthEmptyView = (TextView) findViewById(R.id.order_by_month_nodata);
		timesEmptyView = (TextView) findViewById(R.id.order_by_times_nodata);
		monthListView = (ListView) findViewById(R.id.order_by_month_list);
		timesListView = (ListView) findViewById(R.id.order_by_times_list);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OrderActivity.this.finish();
			}
		});
	}

	/**
	 * 初始化数据
	 */
	public void initData2() {
		Logger.log(TAG, "--> initData()");
		// The null check means lists, adapters and the click listener are set up only on the first
		// call; any later call just starts another LoadOrdersTask.
		if (monthOrders == null) {
			monthOrders = new ArrayList<OrderBean>();
			timesOrders = new ArrayList<OrderBean>();
			monthAdapter = new OrderListAdapter(this);
			timesAdapter = new OrderByTimesAdapter(this);
			monthListView.setAdapter(monthAdapter);
			monthListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, final int position, long id) {
							// Only an order whose getUnsubscribed() is 0 opens the confirmation
							// dialog; a tap on any other order does nothing. The message puts the
							// product name in quotes between the before and after strings.
							if (monthOrders.get(position).getUnsubscribed() == 0) {
								new ToastHelper(appContext).showDialog(
										appContext
												.getString(R.string.dialog_net_remian),
										appContext
												.getString(R.string.user_center_unOrder_before)
												+ "\""
												+ monthOrders.get(position)
														.getProductName()
												+ "\""
												+ appContext
														.getString(R.string.user_center_unOrder_after),
										appContext.getString(R.string.ok),
										new ToastHelper.ButtonClickListener() {

											public void btnRightClickListener(
													View v) {
											}

											public void btnNeutralClickListener(
													View v) {
											}

											// The left button confirms. position is final so this
											// listener can pass it to the adapter's
											// UnorderTask.
											public void btnLeftClickListener(
													View v) {
												monthAdapter.new UnorderTask()
														.execute(
																new Integer[] { position });

											}

											public void btnCloseClickListener(
													View v) {
											}
										});
							}
						}

					});
			timesListView.setAdapter(timesAdapter);
		}
		loadTask = new LoadOrdersTask();
		loadTask.execute();
	}

	/**
	 * 处理数据
	 */
	private void handleOrders(Map<String, Object> resulMap) {
		// The unchecked cast relies on doInBackground storing its parsed entity under the key
		// "order".
		BaseGateWayInterfaceEntity<ArrayList<OrderBean>> result = (BaseGateWayInterfaceEntity<ArrayList<OrderBean>>) resulMap
				.get("order");
		ArrayList<OrderBean> list = result.getInfo();
		// A null or empty info list skips the sorting, but refreshViews still runs, so both "no
		// data" views become visible.
		if (list != null && list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				// Each order goes to at most one list by purchase type. For example, types [0, 3,
				// 1] give one monthly order and one pay-per-view order, and the type 1 order
				// appears in neither list.
				if (list.get(i).getPurchaseType() == 0) {// 包月订单
					monthOrders.add(list.get(i));
				} else if (3 == (list.get(i).getPurchaseType())) {// 按次收费
					timesOrders.add(list.get(i));
				}
			}
		}
		refreshViews();
	}

	/**
	 * 刷新视图
	 */
	private void refreshViews() {
		// Each list is handled on its own: a non-empty list hides its empty view and gets its
		// orders, and an empty list only shows its empty view.
		if (timesOrders.size() != 0) {// 点播订单
			timesEmptyView.setVisibility(View.GONE);
			timesAdapter.setOrders(timesOrders);
			CommonUtils.setListViewHeightBasedOnChildren(timesListView);
		} else {
			timesEmptyView.setVisibility(View.VISIBLE);
		}
		if (monthOrders.size() != 0) {// 包月订单
			monthEmptyView.setVisibility(View.GONE);
			monthAdapter.setOrders(monthOrders);
			CommonUtils.setListViewHeightBasedOnChildren(monthListView);
		} else {
			monthEmptyView.setVisibility(View.VISIBLE);
		}
		// Returns the scroll area to the top after both lists have been refilled.
		scrollView.scrollTo(0, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.log(TAG, "-->onDestroy()");
		// cancel(true) may interrupt doInBackground. AsyncTask then calls onCancelled instead of
		// onPostExecute, so handleOrders does not run after the activity is destroyed.
		if (loadTask != null) {
			loadTask.cancel(true);
		}
	}

	/**
	 * 异步加载订单数据
	 */
	class LoadOrdersTask extends AsyncTask<Void, Integer, Map<String, Object>> {

		LoadingDialog loadingDialog;

		/**
		 * Dismissing the loading dialog, for example with the back key, cancels the task.
		 * onCancelled then only closes the dialog and no orders are shown.
		 */
		protected void onPreExecute() {
			loadingDialog = LoadingDialog.create(appContext, "",
					OrderActivity.this.getResources().getString(
							R.string.loading_data), true);
			loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					LoadOrdersTask.this.cancel(true);
				}
			});
			loadingDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Map<String, Object> doInBackground(Void... params) {
			// result starts as null so the catch block can tell whether parsing had already
			// produced an entity before the exception was thrown.
			BaseGateWayInterfaceEntity<ArrayList<OrderBean>> result = null;
			String jsonResult;
			HttpActions httpActions = new HttpActions(appContext);
			Map<String, Object> resultMap = new HashMap<String, Object>();
			try {
				jsonResult = httpActions.getUserSubscription(appContext);
				Logger.log(TAG, "getUserSubscription jsonResult = " + jsonResult);
				result = JsonResponseParser
						.getInstance()
						.parseWithType(
								jsonResult,
								new TypeToken<BaseGateWayInterfaceEntity<ArrayList<OrderBean>>>() {
								}.getType());

			} catch (ApiException e) {
				// When the exception comes before any entity exists, an empty one is created, so
				// the error code and message still reach handleOrders through the map.
				if (result == null)
					result = new BaseGateWayInterfaceEntity<ArrayList<OrderBean>>();
				result.setCode(e.getCode());
				result.setMsg(e.getMessage());
			}
			resultMap.put("order", result);
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, Object> resulMap) {
			onOrdersLoaded(resulMap);
		}

		/**
		 * The loading dialog is cancelled before handleOrders runs, so it is gone whether or not
		 * any orders are found.
		 */
		protected void onOrdersLoaded(Map<String, Object> resultMap) {
			if (loadingDialog != null) {
				loadingDialog.cancel();
			}
			handleOrders(resultMap);
			super.onPostExecute(resultMap);
		}

		@Override
		protected void onCancelled() {
			if (loadingDialog != null) {
				loadingDialog.cancel();
			}
			super.onCancelled();
		}
	}
}
