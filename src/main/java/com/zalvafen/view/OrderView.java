/*
 * Builds one product row for the order preview or its second confirmation page. The constructor
 * picks a layout from subType: 1 is the first level, and 2 is the second confirmation, where a VIP
 * product gets its own layout and types 1 and 2 get a first-item layout. It then fills the name,
 * price and introduction according to type. Clicking the row or its checkbox reports the row as
 * checked to the listener and ticks the box; an unchecked event is never sent.
 */
package com.zalvafen.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.AuthBean;
import com.zalvafen.video.sxzg.util.StringUtils;

/**
 * 订购预览页面item 对话框
 */
public class OrderView extends RelativeLayout implements android.view.View.OnClickListener {

	private AuthBean.Product product;

	private TextView nameText;
	private TextView priceText;
	private TextView introText;
	
	private CheckBox checkBox;
	private OrderProductCheckListener listener;

	/**
	 * type picks the price label and the texts: 1 and 3 use the month string, 2 and 4 the per
	 * string. Only subType 1 or 2 inflates anything, and subType 2 inflates only when the product
	 * is non-null.
	 */
	public OrderView(Context context, AuthBean.Product product, int type, int subType) {
		super(context);

		this.product = product;
	
		View orderView = null;

		switch (subType) {

		// 二级确认页
		case 2:
			// The VIP layout has no introduction text, so introText stays null on this path.
			if (product != null) {
				// VIP
				if (product.isVipProduct()) {
					orderView = LayoutInflater.from(context).inflate(R.layout.view_order_second_confirm_vip_layout, null);
					nameText = (TextView) orderView.findViewById(R.id.tv_product_name);
					priceText = (TextView) orderView.findViewById(R.id.tv_product_price);
					checkBox = (CheckBox) orderView.findViewById(R.id.cb_order);
				} else {
					// 单月、按次
					if (type == 1 || type == 2) {
						orderView = LayoutInflater.from(context)
								.inflate(R.layout.view_order_second_confirm_first_item_layout, null);
					} else {
						orderView = LayoutInflater.from(context)
								.inflate(R.layout.view_order_second_confirm_common_layout, null);
					}
					nameText = (TextView) orderView.findViewById(R.id.tv_product_name);
					priceText = (TextView) orderView.findViewById(R.id.tv_product_price);
					introText = (TextView) orderView.findViewById(R.id.tv_product_introduction);
					checkBox = (CheckBox) orderView.findViewById(R.id.cb_order);
				}
			}
			break;
		// 第一级
		case 1:
			orderView = LayoutInflater.from(context).inflate(R.layout.view_order_common_layout, null);
			nameText = (TextView) orderView.findViewById(R.id.tv_product_name);
			priceText = (TextView) orderView.findViewById(R.id.tv_product_price);
			introText = (TextView) orderView.findViewById(R.id.tv_product_introduction);
			checkBox = (CheckBox) orderView.findViewById(R.id.cb_order);
			break;
		}

		// Texts are filled only when a product exists; any other type leaves the inflated texts at
		// their layout defaults.
		if (product != null && (subType == 1 || subType == 2)) {
			switch (type) {

			// 单月
			case 1:
				priceText.setText(new StringBuilder(context.getString(R.string.month)).append(":")
						.append(product.getPrice()));
				nameText.setVisibility(View.VISIBLE);
				// On the first level the plain name and description are shown. On the confirmation
				// page the name is wrapped in the order_will_confirm format string instead, and
				// the introduction is left as it is.
				if (subType != 2) {
					nameText.setText(StringUtils.isBlank(product.getProductName()) ? "" : product.getProductName());
					introText.setText(StringUtils.isBlank(product.getProductDesc()) ? "" : product.getProductDesc());
				} else {
					nameText.setText(StringUtils.isBlank(product.getProductName()) ? "" : StringUtils.format(getContext()
							.getString(R.string.order_will_confirm), product.getProductName()));
				}
				break;

			// 按次
			case 2:
				priceText.setText(new StringBuilder(context.getString(R.string.per)).append(":").append(
						product.getPrice()));
				nameText.setVisibility(View.VISIBLE);
				nameText.setText(StringUtils.isBlank(product.getProductName()) ? "" : product.getProductName());
				if (subType != 2) {
					introText.setText(R.string.myorder_remian_time);
				}
				break;

			// VIP包月
			case 3:
				nameText.setVisibility(View.VISIBLE);
				nameText.setText(StringUtils.isBlank(product.getProductName()) ? "" : product.getProductName());
				// The VIP confirmation layout lacks the introduction view, hence the null check
				// before hiding it.
				if (subType == 2) {
					if (introText != null)
						introText.setVisibility(View.GONE);
				} else {
					introText.setText(StringUtils.isBlank(product.getProductDesc()) ? "" : product.getProductDesc());
				}
				priceText.setText(new StringBuilder(context.getString(R.string.month)).append(":")
						.append(product.getPrice()));
				break;

			// CP包时
			case 4:
				nameText.setVisibility(View.VISIBLE);
				nameText.setText(StringUtils.isBlank(product.getProductName()) ? "" : product.getProductName());
				priceText.setText(new StringBuilder(context.getString(R.string.per)).append(":").append(
						product.getPrice()));
				introText.setText(R.string.myorder_remian_time);
				break;

			default:
				break;
			}
		}

		// checkBox is null when no layout was inflated, so its listener is attached only when it
		// exists.
		if (checkBox != null)
			checkBox.setOnClickListener(this);
		setOnClickListener(this);
		addView(orderView);
	}

	/**
	 * Needs the checkBox from one of the inflated layouts.
	 */
	public void setChecked(boolean checked) {
		checkBox.setChecked(checked);
	}

	public AuthBean.Product getProduct() {
		return product;
	}

	public void setOnProductCheckChangedListener(OrderProductCheckListener listener) {
		this.listener = listener;
	}

	public static interface OrderProductCheckListener {
		void onProductCheckChanged(boolean isChecked, OrderView orderView);
	}

	/**
	 * Handles taps on both the row and its checkbox. Without a listener nothing happens, not even
	 * ticking the box, and with one the reported state is always true.
	 */
	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onProductCheckChanged(true, this);
			checkBox.setChecked(true);
		}
	}
}
