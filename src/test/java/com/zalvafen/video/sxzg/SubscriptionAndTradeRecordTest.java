package com.zalvafen.video.sxzg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvafen.testsupport.Accounts;
import com.zalvafen.testsupport.StandInServer;
import com.zalvafen.video.sxzg.adapter.AcctBookLogAdapter;
import com.zalvafen.video.sxzg.adapter.TransactionRecordAdapter;
import com.zalvafen.video.sxzg.fragment.AreacodeSwitchTabFragment;
import com.zalvafen.video.sxzg.fragment.GoldTransactionFragment;
import com.zalvafen.video.sxzg.fragment.update.GoldZoneFrgment;
import com.zalvafen.video.sxzg.fragment.update.ViewPagerFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The user centre's album subscriptions and gold trade records, as the stand-in server keeps them. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionAndTradeRecordTest {

	@After
	public void leave() {
		Accounts.leave();
	}

	/** The settings' subscriptions entry, once both of its lists have answered. */
	private static SubscriptionActivity openSubscriptions(SystemSettingActivity settings, final int mine, final int others) throws Exception {
		settings.findViewById(R.id.subscription_setting).performClick();
		SubscriptionActivity subs = Robolectric.buildActivity(SubscriptionActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		final ListView subscribed = subs.findViewById(R.id.my_subscription_list);
		final ListView recommended = subs.findViewById(R.id.subscription_recommend_list);
		Accounts.idleUntil(() -> subscribed.getAdapter().getCount() == mine && recommended.getAdapter().getCount() == others);
		assertEquals(mine, subscribed.getAdapter().getCount());
		assertEquals(others, recommended.getAdapter().getCount());
		return subs;
	}

	/** Taps a row, confirms the dialog and waits for the row to move to the other list. */
	private static void tapAndConfirm(ListView from, ListView to) throws Exception {
		final int count = to.getAdapter().getCount();
		from.performItemClick(from.getChildAt(0), 0, 0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Accounts.idleUntil(() -> to.getAdapter().getCount() == count + 1);
		assertEquals(count + 1, to.getAdapter().getCount());
	}

	/** The first fragment of the type among these and, in turn, their children. */
	private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
		for (Fragment f : fragments) {
			T found = type.isInstance(f) ? type.cast(f) : f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void subscribingAndUnsubscribingChangeTheServersLists() throws Exception {
		Accounts.login(false);
		SystemSettingActivity settings = OrderListActivityTest.settings();
		SubscriptionActivity subs = openSubscriptions(settings, 0, 4);
		ListView recommended = subs.findViewById(R.id.subscription_recommend_list);
		String name = ((TextView) recommended.getChildAt(0).findViewById(R.id.subscription_title)).getText().toString();
		int subscribers = subscribers(recommended);
		tapAndConfirm(recommended, (ListView) subs.findViewById(R.id.my_subscription_list));

		// opened again, the lists are the server's: the album is subscribed there
		subs = openSubscriptions(settings, 1, 3);
		ListView subscribed = subs.findViewById(R.id.my_subscription_list);
		assertEquals(name, ((TextView) subscribed.getChildAt(0).findViewById(R.id.subscription_title)).getText().toString());
		assertEquals(subscribers + 1, subscribers(subscribed));         // 已订阅人数 counts this user now
		tapAndConfirm(subscribed, (ListView) subs.findViewById(R.id.subscription_recommend_list));
		subs = openSubscriptions(settings, 0, 4);
		assertEquals(subscribers, subscribers((ListView) subs.findViewById(R.id.subscription_recommend_list)));
	}

	/** The subscriber count (已订阅人数：n人) that the list's first row shows. */
	private static int subscribers(ListView list) {
		return Integer.parseInt(((TextView) list.getChildAt(0).findViewById(R.id.subscription_times)).getText().toString().replaceAll("\\D", ""));
	}

	@Test
	public void tradeRecordsListTheServersEntries() throws Exception {
		String uid = Accounts.login(false);
		// the invitation code of the stand-in's test user credits its red packet to this user
		assertEquals(0, OrderListActivityTest.server("/v2/Internet?ac=redStore&f=redTopUp&inviteCode=INV10001&uid=" + uid, "POST").getInt("code"));
		// the home feed's switch-tab area offers the gold zone as its tab type 84; its page opens the records
		final AreacodeSwitchTabFragment[] area = new AreacodeSwitchTabFragment[1];
		Accounts.idleUntil(() -> (area[0] = find(Accounts.home.getSupportFragmentManager().getFragments(), AreacodeSwitchTabFragment.class)) != null
				&& SearchActivityTest.withText(area[0].getView(), "金币专区") != null);
		SearchActivityTest.withText(area[0].getView(), "金币专区").performClick();
		final GoldZoneFrgment[] shown = new GoldZoneFrgment[1];
		Accounts.idleUntil(() -> (shown[0] = find(area[0].getChildFragmentManager().getFragments(), GoldZoneFrgment.class)) != null
				&& shown[0].getView() != null);
		GoldZoneFrgment zone = shown[0];
		final TextView balance = zone.getView().findViewById(R.id.text_user_center_gold_num);
		Accounts.idleUntil(() -> balance.getText().toString().startsWith("100"));
		// its gold zone button opens the mall page for this user
		zone.getView().findViewById(R.id.btn_user_center_gold_zone).performClick();
		RedMallActivity mall = Robolectric.buildActivity(RedMallActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		assertEquals("金币专区", ((TextView) mall.findViewById(R.id.ty_title_tv)).getText().toString());
		String url = shadowOf((android.webkit.WebView) mall.findViewById(R.id.mywebview)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(StandInServer.start() + "/gold/mall.html?uid=" + uid + "&token="));
		zone.getView().findViewById(R.id.text_user_center_gold_records).performClick();
		TradeRecordActivity records = Robolectric.buildActivity(TradeRecordActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		final List<ListAdapter> lists = new ArrayList<ListAdapter>();
		Accounts.idleUntil(() -> {
			lists.clear();
			for (Fragment pager : records.getSupportFragmentManager().getFragments()) {
				for (Fragment page : ((ViewPagerFragment) pager).getChildFragmentManager().getFragments()) {
					ListAdapter adapter = page instanceof GoldTransactionFragment ? ((ListView) page.getView()).getAdapter() : null;
					if (adapter != null) {
						lists.add(adapter);
					}
				}
			}
			return lists.size() == 2;
		});
		assertEquals(2, lists.size());
		for (ListAdapter list : lists) {
			assertEquals(1, list.getCount());
			TextView value = (TextView) list.getView(0, null, null).findViewById(list instanceof TransactionRecordAdapter ? R.id.tv_trans_value : R.id.tv_charge_value);
			assertEquals(list instanceof TransactionRecordAdapter ? "邀请红包" : "1元", value.getText().toString());
		}
		assertTrue(lists.get(0) instanceof AcctBookLogAdapter != lists.get(1) instanceof AcctBookLogAdapter);
	}

	@Test
	public void theTradeRecordsShowOnePagerWithBothTabsAfterTheScreenIsRecreated() {
		StandInServer.start();
		org.robolectric.android.controller.ActivityController<TradeRecordActivity> c =
				Robolectric.buildActivity(TradeRecordActivity.class).setup();
		c.recreate();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		List<Fragment> shown = c.get().getSupportFragmentManager().getFragments();
		assertEquals(1, shown.size());
		assertEquals(2, ((android.support.v4.view.ViewPager) shown.get(0).getView().findViewById(R.id.viewpager)).getAdapter().getCount());
	}
}
