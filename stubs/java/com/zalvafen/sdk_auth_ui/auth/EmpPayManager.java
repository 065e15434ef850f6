// Stand-in for the EMP pay SDK's entry (an outside billing service, not served by any registry),
// under the name the auth SDK's code gives it: the members TysxOA calls. startAuth first runs the
// SDK's own InitEmpSdkTask (ac=login&f=initialSDK), which fetches the EMP app id and secret that
// a payment needs; a failed init goes to onFailure with its code. The payment itself answers
// unpaid (onFailure(CODE_UNPAID, "unpaid")). Only a test's own call to setPaid(true) makes it
// answer onSuccess(0, "paid").
package com.zalvafen.sdk_auth_ui.auth;

import android.app.Activity;

import com.zalvafen.sdk_auth_ui.bean.InitEmpSdkBean;
import com.zalvafen.sdk_auth_ui.task.InitEmpSdkCallback;
import com.zalvafen.sdk_auth_ui.task.InitEmpSdkTask;

public class EmpPayManager {
	public static final int CODE_UNPAID = -2;
	private static boolean paid;
	private final Activity activity;

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public EmpPayManager(Activity activity) {
		this.activity = activity;
	}

	public void startAuth(String url, String appId, String appSecret, String devId, String payCode, final PayListener listener) {
		InitEmpSdkTask.startInit(activity, url, devId, appId, appSecret, new InitEmpSdkCallback() {
			@Override
			public void onInitSuccess(InitEmpSdkBean result) {
				if (paid) {
					listener.onSuccess(0, "paid");
				} else {
					listener.onFailure(CODE_UNPAID, "unpaid");
				}
			}

			@Override
			public void onInitFail(int code, String msg) {
				listener.onFailure(code, msg);
			}
		});
	}
}
