package com.zalvafen.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalvafen.order.adapter.ProductOrderAdapter;
import com.zalvafen.video.sxzg.beans.AuthBean;

/**
 * 计费产品选择：在屏幕下方弹出鉴权结果里的产品列表，选中一项后关闭并回调监听者
 */
public class ProductSelectDialog {

	public interface OnProductSelectedListener {
		void onProductSelected(AuthBean.Product product);
	}

	public interface OnProductSelectListener extends OnProductSelectedListener {
	}

	private final Context context;
	private final AuthBean authBean;
	private OnProductSelectedListener listener;
	private PopupWindow popup;

	public ProductSelectDialog(Context context, AuthBean authBean) {
		this.context = context;
		this.authBean = authBean;
	}

	public void setOnProductSelectedListener(OnProductSelectedListener listener) {
		this.listener = listener;
	}

	public void setOnProductSelectListener(OnProductSelectListener listener) {
		this.listener = listener;
	}

	/** 生成并显示产品列表 */
	public PopupWindow createPopup() {
		ListView list = new ListView(context);
		list.setBackgroundColor(Color.WHITE);
		list.setAdapter(new ProductOrderAdapter(context, authBean, new OnProductSelectedListener() {
			@Override
			public void onProductSelected(AuthBean.Product product) {
				popup.dismiss();
				if (listener != null) {
					listener.onProductSelected(product);
				}
			}
		}));
		popup = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setOutsideTouchable(true);
		popup.setBackgroundDrawable(new ColorDrawable(0));
		popup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		return popup;
	}

	public PopupWindow show() {
		return createPopup();
	}
}
