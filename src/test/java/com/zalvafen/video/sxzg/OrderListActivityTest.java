package com.zalvafen.video.sxzg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.app.DialogFragment;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvafen.testsupport.Accounts;
import com.zalvafen.testsupport.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

/** The user's orders from the settings screen: the stand-in's orders are listed and a cancel reaches it. */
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

	@Test
	public void ordersAreListedAndCancelled() throws Exception {
		String uid = Accounts.login(false);
		Accounts.markPaid(uid);
		// the paid user's order, placed with the stand-in billing
		HttpURLConnection c = (HttpURLConnection) new URL(StandInServer.start()
				+ "/v2/Internet?ac=user&f=Subscribe&uid=" + uid + "&contentId=200001&productId=1000000095&purchaseType=0").openConnection();
		assertEquals(200, c.getResponseCode());
		SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
		settings.findViewById(R.id.invite_order).performClick();
		final OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		final ListView list = (ListView) orders.findViewById(R.id.order_by_month_list);
		Accounts.idleUntil(() -> list.getChildCount() > 0);
		assertEquals(1, list.getCount());
		assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.order_by_moth_project)).getText().toString().contains("VIP会员"));
		final Button action = (Button) list.getChildAt(0).findViewById(R.id.order_by_month_action);
		assertEquals(orders.getString(R.string.order_unorder), action.getText().toString());
		assertTrue(action.isEnabled());
		action.performClick();
		ok(orders, "ONCE_UNORDER");
		ok(orders, "UNORDER");
		Accounts.idleUntil(() -> list.getChildCount() > 0 && ((Button) list.getChildAt(0).findViewById(R.id.order_by_month_action)).getText().toString()
				.equals(orders.getString(R.string.order_deorder)));
		Button cancelled = (Button) list.getChildAt(0).findViewById(R.id.order_by_month_action);
		assertEquals(orders.getString(R.string.order_deorder), cancelled.getText().toString());
		assertFalse(cancelled.isEnabled());
	}
}
