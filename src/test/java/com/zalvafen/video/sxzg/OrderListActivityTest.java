package com.zalvafen.video.sxzg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.app.AlixPayService;
import com.alipay.android.app.IAlixPay;
import com.zalvafen.testsupport.Accounts;
import com.zalvafen.testsupport.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** The user's orders from the user centre's settings: the stand-in's orders are listed, cancelled and renewed. */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void leave() {
		Accounts.leave();
	}

	private static void ok(final android.support.v4.app.FragmentActivity activity, final String tag) throws Exception {
		Accounts.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
		((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().findViewById(android.R.id.button1).performClick();
	}

	/** Calls the stand-in as another client would and gives its answer. */
	static JSONObject server(String pathAndQuery, String method) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(StandInServer.start() + pathAndQuery).openConnection();
		c.setRequestMethod(method);
		assertEquals(200, c.getResponseCode());
		try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
			return new JSONObject(in.useDelimiter("\\A").next());
		}
	}

	/** The paid user's monthly order, placed with the stand-in billing. */
	private static void placeOrder(String uid) throws Exception {
		Accounts.markPaid(uid);
		assertEquals(0, server("/v2/Internet?ac=user&f=Subscribe&uid=" + uid + "&contentId=200001&productId=1000000095&purchaseType=0", "GET").getInt("code"));
	}

	/** The user tab's settings, as the logged-in user opens them from the launcher. */
	static SystemSettingActivity settings() {
		Accounts.home.findViewById(R.id.tab_user).performClick();
		ShadowLooper.idleMainLooper();
		Accounts.home.findViewById(R.id.btn_setting).performClick();
		return Robolectric.buildActivity(SystemSettingActivity.class, shadowOf(Accounts.home).getNextStartedActivity()).setup().get();
	}

	/** The settings' orders entry. */
	private OrderListActivity openOrders() throws Exception {
		SystemSettingActivity settings = settings();
		settings.findViewById(R.id.invite_order).performClick();
		OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		ListView list = (ListView) orders.findViewById(R.id.order_by_month_list);
		Accounts.idleUntil(() -> list.getChildCount() > 0);
		return orders;
	}

	private static Button action(OrderListActivity orders) {
		return (Button) ((ListView) orders.findViewById(R.id.order_by_month_list)).getChildAt(0).findViewById(R.id.order_by_month_action);
	}

	@Test
	public void ordersAreListedAndCancelled() throws Exception {
		placeOrder(Accounts.login(false));
		final OrderListActivity orders = openOrders();
		final ListView list = (ListView) orders.findViewById(R.id.order_by_month_list);
		assertEquals(1, list.getCount());
		assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.order_by_moth_project)).getText().toString().contains("VIP会员"));
		assertEquals(orders.getString(R.string.order_unorder), action(orders).getText().toString());
		assertTrue(action(orders).isEnabled());
		action(orders).performClick();
		ok(orders, "ONCE_UNORDER");
		ok(orders, "UNORDER");
		Accounts.idleUntil(() -> list.getChildCount() > 0 && action(orders).getText().toString().equals(orders.getString(R.string.order_deorder)));
		assertEquals(orders.getString(R.string.order_deorder), action(orders).getText().toString());
		assertFalse(action(orders).isEnabled());
	}

	@Test
	public void expiredOrderIsRenewedThroughThePayChoiceAndOnlyAPaidUserGetsIt() throws Exception {
		String uid = Accounts.login(false);
		placeOrder(uid);
		server("/v2/Live?ac=instantSubscribe&f=unSubscribe&uid=" + uid + "&productId=1000000095", "POST");
		server("/_test/expire?uid=" + uid, "POST");
		server("/_test/paid?paid=0&uid=" + uid, "POST");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(IAlixPay.class.getName()).setPackage("com.alipay.android.app"),
				new ComponentName(app, AlixPayService.class), new AlixPayService().onBind(null));
		int paid = AlixPayService.ORDERS.size();
		final OrderListActivity orders = openOrders();
		assertEquals(orders.getString(R.string.order_reorder), action(orders).getText().toString());

		// unpaid: the stand-in answers 709997, the flow offers its pay choice, Alipay's stand-in answers unpaid
		action(orders).performClick();
		Accounts.idleUntil(() -> orders.getSupportFragmentManager().findFragmentByTag("pay") != null);
		((DialogFragment) orders.getSupportFragmentManager().findFragmentByTag("pay")).getView().findViewById(R.id.btn_order).performClick();
		Accounts.idleUntil(() -> "4000".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("4000", ShadowToast.getTextOfLatestToast());
		assertTrue(AlixPayService.ORDERS.get(paid).contains("subject=\"1000000095\""));
		assertEquals(1, server("/v2/Internet?ac=user&f=getUserSubscription&uid=" + uid, "GET").getJSONArray("info").length());

		// paid: the renewal is ordered on the stand-in and the screen says so
		Accounts.markPaid(uid);
		action(orders).performClick();
		Accounts.idleUntil(() -> orders.getString(R.string.order_xudingchenggong).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(orders.getString(R.string.order_xudingchenggong), ShadowToast.getTextOfLatestToast());
		assertEquals(2, server("/v2/Internet?ac=user&f=getUserSubscription&uid=" + uid, "GET").getJSONArray("info").length());
	}
}
