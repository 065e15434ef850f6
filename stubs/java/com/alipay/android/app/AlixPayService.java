// Stand-in for the Alipay app's payment service (outside service, not served by any registry).
// Bound with the action com.alipay.android.app.IAlixPay, it answers every order unpaid
// (resultStatus 4000, success "false"). Only a test's own call to setPaid(true) makes it answer
// paid (resultStatus 9000, success "true"). The orders it received are kept in ORDERS.
package com.alipay.android.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlixPayService extends Service {

	public static final List<String> ORDERS = Collections.synchronizedList(new ArrayList<String>());
	private static boolean paid;

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new IAlixPay.Stub() {
			private IRemoteServiceCallback callback;

			@Override
			public String Pay(String orderInfo) throws RemoteException {
				ORDERS.add(orderInfo);
				String result = paid
						? "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}"
						: "resultStatus={4000};memo={unpaid};result={}";
				if (callback != null) {
					callback.payEnd(paid, result);
				}
				return result;
			}

			@Override
			public void registerCallback(IRemoteServiceCallback cb) {
				callback = cb;
			}

			@Override
			public void unregisterCallback(IRemoteServiceCallback cb) {
				callback = null;
			}
		};
	}
}
