package com.zalvafen.video.sxzg.fragment.update;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import com.google.gson.Gson;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.testsupport.StandInServer;
import com.zalvafen.video.sxzg.OrderListActivity;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.AuthBean;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.UserBean;
import com.zalvafen.video.sxzg.util.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import java.util.ArrayList;
import java.util.List;

/** The order button's pay-mode and billed-user rule: who is asked first, the operator's billing or the third-party pay choice. */
@RunWith(RobolectricTestRunner.class)
public class OrderDialogFragmentTest {

	/** "bill" when the order goes to the server's operator billing first, "choice" when the pay choice opens at once. */
	private static String orderFirst(FragmentActivity host, int purchaseType, int monthPayMode, int ppvPayMode, int billed) {
		AuthBean.Product product = new AuthBean.Product();
		product.setProductId(purchaseType == 0 ? "1000000095" : "2000000002");
		product.setPurchaseType(purchaseType);
		AuthBean bean = new AuthBean();
		List<AuthBean.Product> products = new ArrayList<AuthBean.Product>();
		products.add(product);
		bean.setProducts(products);
		bean.setMonthPayMode(monthPayMode);
		bean.setPpvPayMode(ppvPayMode);
		final List<String> calls = new ArrayList<String>();
		AppConfig.getInstance().setUser(new Gson().fromJson("{\"ifBilled\":" + billed + "}", UserBean.class));
		OrderDialogFragment dialog = OrderDialogFragment.newInstance(bean, "200001", new ResponseCallback<AuthBean.Product>() {
			@Override
			public void onPreRequest(int requestCode) {
				calls.add("bill");
			}

			@Override
			public void onAfterRequest(int requestCode, AuthBean.Product result) {
				calls.add("choice");
			}

			@Override
			public void onRequestSuccess(int requestCode, AuthBean.Product result) {
				calls.add("ordered");
			}

			@Override
			public void onRequestFail(int requestCode, Response response) {
				calls.add("failed");
			}
		}, 2, product);
		dialog.show(host.getSupportFragmentManager(), "order");
		host.getSupportFragmentManager().executePendingTransactions();
		dialog.getView().findViewById(R.id.btn_order).performClick();
		return calls.get(0);
	}

	@Test
	public void payModeAndBilledUserDecideWhoIsAskedFirst() throws Exception {
		StandInServer.start();
		// an installed app's database is there (without it a screen exits the app on resume)
		File db = RuntimeEnvironment.getApplication().getDatabasePath("richmedia_update.db");
		db.getParentFile().mkdirs();
		db.createNewFile();
		FragmentActivity host = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		// monthly products: the operator bills only a billed user in month pay mode 3
		assertEquals("bill", orderFirst(host, 0, 3, 1, 1));
		assertEquals("choice", orderFirst(host, 0, 3, 1, 0));
		assertEquals("choice", orderFirst(host, 0, 1, 1, 1));
		// per-view products: pay mode 1 bills anyone, mode 3 only a billed user
		assertEquals("bill", orderFirst(host, 1, 1, 1, 0));
		assertEquals("bill", orderFirst(host, 3, 3, 3, 1));
		assertEquals("choice", orderFirst(host, 1, 3, 3, 0));
		assertEquals("choice", orderFirst(host, 1, 3, 2, 1));
	}
}
