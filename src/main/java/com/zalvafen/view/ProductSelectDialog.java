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
 * 产品选择：弹出鉴权返回的产品列表，选中的产品交给监听者<br/>
 */
public class ProductSelectDialog {

	private final Context context;

	private final AuthBean authBean;

	private OnProductSelectedListener listener;

	private PopupWindow popupWindow;

	public ProductSelectDialog(Context context, AuthBean authBean) {
		this.context = context;
		this.authBean = authBean;
	}

	public void setOnProductSelectedListener(OnProductSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * 在屏幕右下角弹出产品列表
	 */
	public PopupWindow show() {
		ListView listView = new ListView(context);
		listView.setAdapter(new ProductOrderAdapter(context, authBean, new OnProductSelectedListener() {
			@Override
			public void onProductSelected(AuthBean.Product product) {
				popupWindow.dismiss();
				if (listener != null) {
					listener.onProductSelected(product);
				}
			}
		}));
		popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
		return popupWindow;
	}

	public interface OnProductSelectedListener {
		void onProductSelected(AuthBean.Product product);
	}
}
