/*
 * Shows a single list of the user's orders using callback-based requests. onCreate binds the
 * views, shows the loading view and calls loadOrders. For a logged-in user, loadOrders fetches the
 * orders, fills the shared orders list and adapter, then fetches static product info for the same
 * products into productMap, which onItemClick reads. A failed order request shows an error view;
 * clicking it goes to onClick's default branch, which reloads. Actions from the adapter arrive in
 * onAction: type 0 unsubscribes and reloads the list, and type 1 orders the product through
 * OrderPayFlow.
 */
package com.zalvafen.video.sxzg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.http.RequestCallback;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.d.purchase.PurchaseApiImpl;
import com.zalvafen.network.request.OrderPayFlow;
import com.zalvafen.video.sxzg.adapter.OrderByMonthAdapter;
import com.zalvafen.video.sxzg.beans.AuthBean;
import com.zalvafen.video.sxzg.beans.OrderBean;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.ResponseInfo;
import com.zalvafen.video.sxzg.beans.staticbean.StaticBean;
import com.zalvafen.video.sxzg.fragment.update.ErrorDialogHelper;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.CollectionUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.video.sxzg.util.StringUtils;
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
public class OrderListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, OrderByMonthAdapter.OnOrderActionListener {

	private TextView backButton;

	private TextView titleView;

	public TextView emptyView = null; // 空列表提示

	public ListView listView = null; // 列表

	public OrderByMonthAdapter adapter = null; // 适配器

	private List<OrderBean> orders = null; // 订单

	private PurchaseApiImpl orderRequest; // 订单请求

	private OrderPayFlow authRequest; // 订购请求

	/**
	 * Filled by the static-info callback, keyed by product id; a repeated id replaces the earlier
	 * bean. It is read by onItemClick and handed to the adapter.
	 */
	Map<String, StaticBean> productMap = new HashMap<String, StaticBean>();

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.order_layout_new);
		// Must run after initView, which is what assigns listView.
		initView();
		setSubContentView(listView);
		hideContentView();
		showLoadView();
		loadOrders();
	}

	/**
	 * 
	 * 加载订单信息
	 */
	private void loadOrders() {
		// A logged-out user gets the empty view with the not-logged-in text, and no request is
		// sent.
		if (AppConfig.getInstance().isLoggedIn()) {
			if (orderRequest == null) {
				orderRequest = new PurchaseApiImpl();
			}
			orderRequest.getOrders(new RequestCallback<ResponseInfo<List<OrderBean>>>() {

				@Override
				public void onRequestSuccess(int requestId,
						ResponseInfo<List<OrderBean>> responseInfo) {
					List<OrderBean> orderBeans = null;
					// orderBeans is assigned inside the condition, so it holds the info list only
					// when responseInfo is non-null. A null or empty list goes to the empty-view
					// branch.
					if (responseInfo != null && !CollectionUtils.isEmpty(orderBeans = responseInfo.getInfo())) {
						OrderListActivity.this.showContentView();
						OrderListActivity.this.hideLoadView();
						if (OrderListActivity.this.orders == null)
							OrderListActivity.this.orders = new ArrayList<OrderBean>();
						// The list is refilled in place rather than replaced. When an adapter
						// already exists it is only notified, and a new one is built only on the
						// first successful load.
						orders.clear();
						orders.addAll(orderBeans);
						if (adapter == null) {
							adapter = new OrderByMonthAdapter(context, orders);
							adapter.setActionListener(OrderListActivity.this);
							listView.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
						// The product info request runs only after a non-empty order list has
						// arrived, using the comma-joined ids from buildProductIds.
						orderRequest.getStaticBeans(buildProductIds(orders), new RequestCallback<ResponseInfo<List<StaticBean>>>() {
									
									@Override
									public void onRequestSuccess(int requestId,
											ResponseInfo<List<StaticBean>> responseInfo) {
										if (responseInfo != null && !CollectionUtils.isEmpty(responseInfo.getInfo())) {
											for (int i = 0; i < responseInfo.getInfo().size(); i++) {
												productMap
														.put(responseInfo.getInfo().get(
																i).getProductId(),
																responseInfo
																.getInfo().get(
																		i));
											}
											// The adapter is rechecked here because this callback
											// arrives asynchronously.
											if (adapter != null) {
												adapter.setStaticBeans(productMap);
												adapter.notifyDataSetChanged();
											}
										}
									}

									@Override
									public void onRequestFail(int requestId,
											Response response) {
										// A failed product info request is only logged; the orders
										// stay visible, but item clicks do nothing because
										// productMap stays empty.
										if (response != null) {
											Logger.logf(
													"getProductPath:=%s",
													response.getMsg());
										} else {
											Logger.logf(
													"getProductPath:=%s",
													getResources().getString(
															R.string.unknow));
										}
									}

								});
					} else {
						OrderListActivity.this.showContentView();
						OrderListActivity.this.hideLoadView();
						if (orders != null)
							orders.clear();
						if (adapter != null)
							adapter.notifyDataSetChanged();
						emptyView.setVisibility(View.VISIBLE);
						listView.setEmptyView(emptyView);
					}
				}

				@Override
				public void onRequestFail(int requestId, Response response) {
					OrderListActivity.this.hideLoadView();
					OrderListActivity.this.hideContentView();
					if (response != null) {
						// Codes 917 and 998 also show a toast with the message and open the login
						// screen. For every non-null response, the error view is then shown with
						// this activity as its click listener.
						if (response.getCode() == 917 || response.getCode() == 998) {
							new ToastHelper(OrderListActivity.this.context).showToast(response.getMsg(),
									Toast.LENGTH_LONG);
							OrderListActivity.this.startActivity(new Intent(
									OrderListActivity.this.getBaseContext(), LoginAndRegisterActivity.class));
						}
						// The error text fills the R.string.error format with the message and the
						// code. If response is null, both the loading and content views stay
						// hidden and nothing is shown.
						OrderListActivity.this.showErrorView(StringUtils.format(context.getString(R.string.error), response.getMsg(), response.getCode()))
						.setOnClickListener(OrderListActivity.this);
					}
				}
			});
		} else {
			showContentView();
			hideLoadView();
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(getResources().getString(R.string.user_center_not_login_nodata));
			listView.setEmptyView(emptyView);
		}
	}

	/**
	 * 
	 * 初始化控件
	 */
	private void initView() {
		backButton = (TextView) findViewById(R.id.title_back_btn);
		titleView = (TextView) findViewById(R.id.ty_title_tv);
		titleView.setText(context.getResources().getString(R.string.title_order));
		emptyView = (TextView) findViewById(R.id.order_by_month_nodata);
		listView = (ListView) findViewById(R.id.order_by_month_list);
		backButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Joins the non-null product ids with commas; for example, ids "a", "b", "c" give "a,b,c". A
	 * null or empty list gives "".
	 */
	private String buildProductIds(List<OrderBean> oders) {
		StringBuffer id = new StringBuffer();
		if (!CollectionUtils.isEmpty(oders)) {
			for (int i = 0; i < oders.size(); i++) {
				if (oders.get(i).getProductId() != null) {
					if (i == 0)
						id.append(oders.get(i).getProductId());
					else
						id.append(",").append(oders.get(i).getProductId());
				}
			}
		}
		return id.toString();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (orderRequest != null) {
			orderRequest.cancelRequest(18);
			orderRequest.cancelRequest(19);
		}
		if (this.authRequest != null) {
			authRequest.cancelAll();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		// Any view other than the back button, in practice the error view registered in
		// loadOrders, hides the error, shows the loading view and requests the orders again.
		default:
			hideErrorView();
			showLoadView();
			loadOrders();
			break;
		}
	}

	@Override
	public void onAction(Bundle args) {
		// The adapter's Bundle chooses the action by "orderType". 0 unsubscribes using "subId" and
		// "productId", 1 orders the product built from "fee", "productId", "purchaseType" and
		// "productName", and any other value is ignored.
		switch (args.getInt("orderType")) {
		case 0:
			if (orderRequest == null)
				orderRequest = new PurchaseApiImpl();
			orderRequest.subscribe(args.getString("subId"), args
					.getString("productId"), new RequestCallback<Response>() {

				@Override
				public void onRequestSuccess(int requestId, Response response) {
					// After an unsubscribe succeeds, the whole list is reloaded and the
					// unsubscribe-success toast is shown.
					loadOrders();
					new ToastHelper(context).showToast(
									getResources().getString(R.string.unorder_sucess), Toast.LENGTH_SHORT);
				}

				@Override
				public void onRequestFail(int requestId, Response response) {
					// On failure, an existing adapter is only redrawn, and with no adapter the
					// list is reloaded. The error dialog appears only when isNomalState() is true.
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					} else {
						loadOrders();
					}
					if (response != null && isNomalState())
						new ErrorDialogHelper(context).showErrorDialog(
								getSupportFragmentManager(), response);
				}
			});
			break;
		case 1: {
			if (authRequest == null)
				authRequest = new OrderPayFlow();
			AuthBean.Product product = new AuthBean.Product();
			product.setFee(args.getInt("fee"));
			product.setProductId(args.getString("productId"));
			product.setPurchaseType(args.getInt("purchaseType"));
			product.setProductName(args.getString("productName"));
			// The activity's current state is passed to the pay flow before orderProduct starts.
			authRequest.setNormalState(isNomalState());
			authRequest.orderProduct(this, product, new ResponseCallback<AuthBean.Product>() {

				public void onRequestSuccess(int requestId, AuthBean.Product product) {
					new ToastHelper(context).showToast(
							getResources().getString(R.string.order_xudingchenggong), Toast.LENGTH_SHORT);
				}

				public void onRequestCancel(int requestId) {

				}

				public void onRequestFail(int requestId, Response response) {
					// A payment answer may carry only its code (Alipay's unpaid 4000), which is then shown.
					if (response != null)
						new ToastHelper(context).showToast(response.getMsg() != null ? response.getMsg() : String.valueOf(response.getCode()),
								Toast.LENGTH_SHORT);
				}

				public void onPreRequest(int requestId) {

				}

				public void onAfterRequest(int requestId, AuthBean.Product product) {

				}
			});
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clicks do nothing until the static-info request has filled productMap. Before
		// dealWithClickType, the matching bean's title is overwritten with the clicked order's
		// product name.
		if (productMap != null && productMap.size() > 0) {
			StaticBean staticBean = productMap.get(orders.get(position)
					.getProductId());
			if (staticBean != null) {
				staticBean.setTitle(orders.get(position).getProductName());
				staticBean.dealWithClickType(context, null);
			}
		}
	}

}
