package com.zalvafen.video.sxzg.pay;

import android.app.Activity;

import com.zalvafen.d.purchase.PurchaseApiImpl;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.video.sxzg.beans.AuthBean;
import com.zalvafen.video.sxzg.util.Logger;

/**
 * 话费支付<br/>
 * 支付方式1（按次话费）和3（计费用户话费）都向服务器订购所选产品；订购的结果交给回调：
 * 709997 需要第三方支付时为 onAfterRequest(2)，订购成功为 onRequestSuccess(2)<br/>
 */
public class PayManager {

	private final Activity activity;

	public PayManager(Activity activity) {
		this.activity = activity;
	}

	/**
	 * @param contentId 内容id
	 * @param product   订购的产品
	 * @param payMode   支付方式，1 或 3
	 * @param confirmed 用户已在订购框中确认
	 * @param callback  订购回调
	 */
	public void pay(String contentId, AuthBean.Product product, int payMode, boolean confirmed,
			ResponseCallback<AuthBean.Product> callback) {
		Logger.info("话费支付--%s 内容：%s,产品：%s,支付方式：%s,确认：%s", activity.getClass().getSimpleName(), contentId,
				product.getProductId(), payMode, confirmed);
		new PurchaseApiImpl().checkPurchase(contentId, product, callback);
	}
}
