// Stand-in for the Alipay app's callback interface (outside service, not served by any registry):
// the members that com.zalvafen.pay.alipay.AlipayTask implements.
package com.alipay.android.app;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteServiceCallback extends IInterface {

	boolean isHideLoadingScreen() throws RemoteException;

	void payEnd(boolean success, String result) throws RemoteException;

	void startActivity(String pkg, String cls, int flags, Bundle extras) throws RemoteException;

	abstract class Stub extends Binder implements IRemoteServiceCallback {
		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
