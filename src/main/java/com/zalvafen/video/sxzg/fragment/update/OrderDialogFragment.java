/*
 * Shows a purchase dialog built from the values newInstance packs into its arguments: the auth
 * result, content id, order style and a preset product. onViewCreated fills either a VIP panel or
 * a list of checkable OrderView rows, chosen by the style. onProductCheckChanged keeps the product
 * field pointing at the row last checked. The order button then uses that product's purchase type
 * and the auth result's pay modes to decide whether PayManager starts; if it does not, the
 * callback hears back through onAfterRequest. In style 1, a product that needs second confirmation
 * reopens the dialog in style 2 with that product fixed.
 */
package com.zalvafen.video.sxzg.fragment.update;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvafen.http.ResponseCallback;
import com.zalvafen.d.purchase.PurchaseApi;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.AuthBean;
import com.zalvafen.video.sxzg.beans.AuthBean.Product;
import com.zalvafen.video.sxzg.pay.PayManager;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.CollectionUtils;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.video.sxzg.util.StringUtils;
import com.zalvafen.view.OrderView;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/***
 * 参数orderStyle订购模式有两种，1表示选择产品订购，选择产品可以有多个，2表示点播产品订购，订购的时候不能更改订购的产品
 * 
 */
public class OrderDialogFragment extends BaseDialogFragment implements OnClickListener,
		OrderView.OrderProductCheckListener {
	/**
	 * 认证返回数据
	 */
	private AuthBean authBean;
	/**
	 * 内容id
	 */
	private String contentId;
	/**
	 * 当前选中的订购产品
	 */
	private AuthBean.Product product;
	/**
	 * 订购方式，默认月订购
	 */
	private int orderStyle = ORDER_BY_MONTH;
	/**
	 * 选择产品订购
	 */
	private static final int ORDER_BY_MONTH = 1;
	/**
	 * 按次点播订购，订购的产品不可更改
	 */
	private static final int ORDER_BY_PPV = 2;
	/**
	 * 订购结果回调
	 */
	private ResponseCallback<AuthBean.Product> callback;

	/**
	 * Body text whose visibility the fold button toggles; onViewCreated fills it with two detail
	 * strings joined by a newline.
	 */
	@InjectView(R.id.tv_order_remain_content)
	private TextView remainContentText;
	/** 订购按钮 */
	@InjectView(R.id.btn_order)
	private Button orderButton;
	/** 折叠按钮，按下后隐藏、出现部分内容 */
	@InjectView(R.id.btn_fold)
	private Button foldButton;
	/** 关闭/取消按钮 */
	@InjectView(R.id.btn_close)
	private Button closeButton;
	/** 标题 */
	@InjectView(R.id.tv_title)
	private TextView titleText;
	/** vip订购的ViewStub */
	@InjectView(R.id.vb_order_vip_content)
	private ViewStub vipStub;
	/** 普通订购项目的ViewStub，正常订购，按次点播订购，包月选择订购公用 */
	@InjectView(R.id.vb_order_common_content)
	private ViewStub commonStub;
	/** 说明信息内容 */
	@InjectView(R.id.tv_prompt)
	private TextView promptText;

	/**
	 * OrderView订购选择的集合
	 */
	private List<OrderView> orderViews = new ArrayList<OrderView>();

	/**
	 * Row last reported as checked through onProductCheckChanged, used there to refuse unchecking
	 * it; it stays null until a row with a listener fires.
	 */
	private OrderView selectedView;

	private PurchaseApi purchaseApi;

	/**
	 * The Bundle keys must match those onCreate reads. The callback is kept in a field, not the
	 * Bundle, so a fragment the system recreates from its arguments has no callback, and the null
	 * checks on callback then skip it.
	 */
	public static OrderDialogFragment newInstance(AuthBean authBean, String contentId,
			ResponseCallback<AuthBean.Product> callback, int orderStyle, AuthBean.Product product) {
		OrderDialogFragment fragment = new OrderDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("authBean", authBean);
		bundle.putString("contentId", contentId);
		bundle.putInt("orderStyle", orderStyle);
		bundle.putParcelable("orderProduct", product);
		fragment.setArguments(bundle);
		fragment.setCallback(callback);
		return fragment;
	}

	public void setCallback(ResponseCallback<AuthBean.Product> callback) {
		this.callback = callback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is used without a null check, which holds only for fragments built
		// through newInstance.
		Bundle bundle = getArguments();
		authBean = bundle.getParcelable("authBean");
		contentId = bundle.getString("contentId");
		orderStyle = bundle.getInt("orderStyle");
		product = bundle.getParcelable("orderProduct");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		promptText.setText(getString(R.string.dialog_order_remain));
		closeButton.setOnClickListener(this);
		orderButton.setOnClickListener(this);
		foldButton.setOnClickListener(this);

		List<Product> productList = authBean.getProducts();
		remainContentText.setText(getActivity().getString(R.string.order_details_one) + "\n"
				+ getActivity().getString(R.string.order_details_two));
		// Style 1 shows the VIP panel when the auth result has a VIP product, otherwise every
		// product as a checkable list; style 2 shows only the product passed in.
		switch (orderStyle) {
		case ORDER_BY_MONTH:
			titleText.setText(getString(R.string.dialog_factory_pleaseorder));
			if (authBean != null && !CollectionUtils.isEmpty(productList)) {
				AuthBean.Product vipProduct = authBean.getVipProduct();
				if (vipProduct != null) {
					// The VIP product becomes the one to order directly, since the VIP panel has
					// no OrderView to check.
					product = vipProduct;
					View view2 = vipStub.inflate();
					((TextView) view2.findViewById(R.id.tv_product_name)).setText(StringUtils.isBlank(vipProduct
							.getProductName()) ? getString(R.string.unknow) : vipProduct.getProductName());
					((TextView) view2.findViewById(R.id.tv_product_price)).setText(StringUtils.isBlank(vipProduct
							.getPrice()) ? getString(R.string.unknow) : vipProduct.getPrice());
					((TextView) view2.findViewById(R.id.tv_introduction_vip)).setText(StringUtils.isBlank(vipProduct
							.getProductDesc()) ? getString(R.string.nothing) : vipProduct.getProductDesc());
				} else {
					addProductList(productList);
				}
			}
			break;
		case ORDER_BY_PPV:
			titleText.setText(getString(R.string.order_comfirm));
			if (authBean != null && product != null && !CollectionUtils.isEmpty(productList) && product != null) {
				// A VIP product is shown as one checked row. Any other product goes through
				// addProductList as a one-element list: it gets the first-row type (1 or 2), a
				// check listener and the default check, and no prompt row because the size is not
				// above 1.
				if (product.isVipProduct()) {
					addSingleProduct(product);
				} else {
					List<AuthBean.Product> addList = new ArrayList<AuthBean.Product>();
					addList.add(0, product);
					addProductList(addList);
				}
			}
			break;
		}
	}

	public OrderDialogFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_order_dialog_layout, container);
		return root;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close:
			// The dialog is dismissed before the callback runs. Every callback call in this method
			// passes 2 as its first argument.
			dismissAllowingStateLoss();
			if (callback != null) {
				callback.onRequestCancel(2);
			}
			break;
		case R.id.btn_order:
			dismissAllowingStateLoss();

			/** 如果是直接进入按次点播的订购则订购观看和二次确认订购的逻辑不一样 */
			if (product != null && product.isSecondConfirm() && orderStyle == ORDER_BY_MONTH) {
				Logger.debug("secondConfirm order product : %s", product.getProductName());
				newInstance(authBean, contentId, callback, ORDER_BY_PPV, product).show(this.getFragmentManager(),
						"secondConfirmOrder");
				return;
			}
			boolean orderProcess = false;
			// Type 0 pays only when the month pay mode is 3 and the user's billed flag is 1. Types
			// 1 and 3 pay with mode 1 unconditionally, or with mode 3 when the billed flag is 1.
			// Example: type 1 with ppv mode 3 and billed flag 0 starts nothing and ends in
			// onAfterRequest.
			if (product.getPurchaseType() == 0) {// 包月
				if (authBean.getMonthPayMode() == 3
						&& AppConfig.getInstance().getUser().getIfBilled() == 1) {
					orderProcess = true;
					PayManager payManager = new PayManager(getActivity());
					payManager.pay(contentId, product, 3, true, callback);
				}
			} else if (product.getPurchaseType() == 1
					|| product.getPurchaseType() == 3) {// 按次产品
				if (authBean.getPpvPayMode() == 1) {
					orderProcess = true;
					PayManager payManager = new PayManager(getActivity());
					payManager.pay(contentId, product, 1, true, callback);
				} else if (authBean.getPpvPayMode() == 3
						&& AppConfig.getInstance().getUser().getIfBilled() == 1) {
					orderProcess = true;
					PayManager payManager = new PayManager(getActivity());
					payManager.pay(contentId, product, 3, true, callback);
				}
			}

			// 订购条件不满足的情况
			if (!orderProcess && callback != null) {
				callback.onAfterRequest(2, product);
			}
			break;
		case R.id.btn_fold:
			if (remainContentText != null) {
				// isShown is also false when an ancestor is hidden, so in that case this branch
				// sets the text VISIBLE.
				if (remainContentText.isShown()) {
					remainContentText.setVisibility(View.GONE);
				} else {
					remainContentText.setVisibility(View.VISIBLE);
				}
			}
			break;
		}
	}

	private void addSingleProduct(Product product) {
		// A ViewStub inflates only once, so this and addProductList must not both run in one
		// dialog. No check listener is set, so the product stays the one passed in.
		LinearLayout container = (LinearLayout) commonStub.inflate().findViewById(R.id.layout_product_container);
		OrderView view = new OrderView(getActivity(), product, product.getPurchaseType() == 0 ? 1 : 2, orderStyle);
		container.addView(view);
		view.setChecked(true);
		this.product = view.getProduct();
		orderViews.add(view);
	}

	/**
	 * Adds one row per non-null product. The first row uses OrderView type 1 or 2 by purchase type
	 * and is checked; later rows use 3 or 4. A split line follows each middle row, and when there
	 * is more than one product a prompt row with its own fold button follows the first row.
	 */
	private void addProductList(final List<Product> list) {
		final LinearLayout container = (LinearLayout) commonStub.inflate()
				.findViewById(R.id.layout_product_container);
		for (int i = 0; i < list.size(); i++) {
			final OrderView view;
			final Product product = list.get(i);
			// A null entry is skipped, but i still counts it, so which row counts as first or last
			// follows list positions, not the rows actually added.
			if (product == null) {
				continue;
			}
			if (i == 0) {
				view = new OrderView(getActivity(), product, product.getPurchaseType() == 0 ? 1 : 2, orderStyle);
				view.setPadding(0, 0, 0, CommonUtils.dip2px(getActivity(), 6));
				container.addView(view);
			} else if (i == list.size() - 1) {
				view = new OrderView(getActivity(), product, product.getPurchaseType() == 0 ? 3 : 4, orderStyle);
				container.addView(view);
			} else {
				view = new OrderView(getActivity(), product, product.getPurchaseType() == 0 ? 3 : 4, orderStyle);
				view.setPadding(0, 0, 0, CommonUtils.dip2px(getActivity(), 6));
				container.addView(view);
			}

			view.setOnProductCheckChangedListener(this);

			// 默认首项添加
			if (i == 0) {
				view.setChecked(true);
				this.product = view.getProduct();
			}

			orderViews.add(view);

			if (i != list.size() - 1 && i != 0) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						CommonUtils.dip2px(getActivity(), 7));
				View splitView = LayoutInflater.from(getActivity()).inflate(R.layout.include_split_line_horizontal_layout,
						null);
				splitView.setPadding(0, 0, 0, CommonUtils.dip2px(getActivity(), 6));
				container.addView(splitView, params);
			}
			if (i == 0 && list.size() > 1) {
				View view2 = LayoutInflater.from(getActivity()).inflate(R.layout.include_order_prompt_layout, null);
				view2.setPadding(0, 0, 0, CommonUtils.dip2px(getActivity(), 6));
				TextView promptText = (TextView) view2.findViewById(R.id.tv_prompt);
				Button foldButton = (Button) view2.findViewById(R.id.btn_fold);
				foldButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Child 0 is the first row and child 1 this prompt, so children 2 onward
						// are the foldable ones. Child 2's visibility decides whether they are all
						// hidden or all shown.
						if (container.getChildCount() > 2) {
							if (container.getChildAt(2).isShown()) {
								for (int i = 0; i < container.getChildCount(); i++) {
									if (i > 1) {
										container.getChildAt(i).setVisibility(View.GONE);
									}
								}
							} else {
								for (int i = 0; i < container.getChildCount(); i++) {
									if (i > 1) {
										container.getChildAt(i).setVisibility(View.VISIBLE);
									}
								}
							}
						}
					}
				});
				promptText.setText(getString(R.string.more_choose));
				container.addView(view2);
			}

		}

		// 默认隐藏项目2以上的项目
		for (int i = 0; i < container.getChildCount(); i++) {
			if (i > 1) {
				container.getChildAt(i).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 订购项目选择回调
	 */
	@Override
	public void onProductCheckChanged(boolean isChecked, OrderView view) {
		// Checking a row makes it selectedView and the product to order, then unchecks every other
		// row. Unchecking the selected row checks it again, so the current choice cannot be
		// cleared by tapping it.
		if (isChecked) {
			Logger.debug("checked product : %s ", view.getProduct().getProductName());
			selectedView = view;
			product = selectedView.getProduct();
			for (OrderView v : orderViews) {
				if (view != v) {
					v.setChecked(false);
				}
			}
		} else {
			if (selectedView == view) {
				view.setChecked(true);
			}
		}
	}

	/**
	 * 取消网络请求
	 */
	public void cancelRequest() {
		if (purchaseApi != null) {
			purchaseApi.cancelRequest(2);
		}
	}

}
