// Stand-in for the WeChat SDK (outside service, not served by any registry): the members the app
// calls. It stands for an installed WeChat. A share request (any request but a pay request) is kept
// in SENT, so a test can read what reached WeChat. A PayReq answers unpaid: as WeChat does, it
// starts the app's <package>.wxapi.WXPayEntryActivity, whose handleIntent call then hands the
// handler a PayResp with ERR_USER_CANCEL. Only a test's own call to setPaid(true) makes it ERR_OK.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXAPIFactory {

	public static final List<BaseReq> SENT = Collections.synchronizedList(new ArrayList<BaseReq>());
	private static final String EXTRA_ERR_CODE = "_wxapi_payresp_errcode";
	private static final String EXTRA_PREPAY_ID = "_wxapi_payresp_prepayid";
	private static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";
	private static boolean paid;

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!(req instanceof PayReq)) {
					SENT.add(req);
					return true;
				}
				Intent intent = new Intent();
				intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
				intent.putExtra(EXTRA_ERR_CODE, paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
				intent.putExtra(EXTRA_PREPAY_ID, ((PayReq) req).prepayId);
				intent.putExtra(EXTRA_TRANSACTION, req.transaction);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
				resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
				resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
