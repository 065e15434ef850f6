// Stand-in for the Alipay app's payment service interface (outside service, not served by any
// registry): the members that com.zalvafen.pay.alipay.AlipayTask calls. The service itself is
// AlixPayService, which answers unpaid.
package com.alipay.android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAlixPay extends IInterface {

	String Pay(String orderInfo) throws RemoteException;

	void registerCallback(IRemoteServiceCallback callback) throws RemoteException;

	void unregisterCallback(IRemoteServiceCallback callback) throws RemoteException;

	/** The binder side, served in this process only. */
	abstract class Stub extends Binder implements IAlixPay {
		private static final String DESCRIPTOR = IAlixPay.class.getName();

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IAlixPay asInterface(IBinder binder) {
			return binder == null ? null : (IAlixPay) binder.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
