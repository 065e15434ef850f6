package com.zalvafen.network.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.alipay.android.app.AlixPayService;
import com.alipay.android.app.IAlixPay;
import com.zalvafen.testsupport.Accounts;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.VideoDetailNewActivity;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Buying a paid episode from its detail page: auth 136 opens the order dialog, the order is
 * answered 709997 or skipped for an unbilled user, the pay choice hands on to Alipay or WeChat,
 * whose stand-ins answer unpaid; the page shows the answer's code and stays behind its buy button.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPayFlowTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void leave() {
		Accounts.leave();
	}

	/** The teleplay's detail page as a home item's tap opens it, with its order dialog shown. */
	private VideoDetailNewActivity openPaidDetail() throws Exception {
		RecommendData item = new RecommendData();
		item.setClickType(0);
		item.setClickParam("3");
		item.setContentId("200001");
		item.setProductId("2000000002");
		item.dealWithClickType(app, null);
		final VideoDetailNewActivity detail = Robolectric.buildActivity(VideoDetailNewActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		tap(detail, "second order", R.id.btn_order);
		return detail;
	}

	private static void tap(final FragmentActivity activity, final String dialog, int button) throws Exception {
		Accounts.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(dialog) != null);
		((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(dialog)).getView().findViewById(button).performClick();
	}

	/** The pay answer carries only its code: the page shows that code (not "null（错误码：…）"). */
	private static void codeShown(final String code) throws Exception {
		Accounts.idleUntil(() -> code.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(code, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void billedUserOrdersThenAlipayAnswersUnpaid() throws Exception {
		Accounts.login(false);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(IAlixPay.class.getName()).setPackage("com.alipay.android.app"),
				new ComponentName(app, AlixPayService.class), new AlixPayService().onBind(null));
		int orders = AlixPayService.ORDERS.size();
		VideoDetailNewActivity detail = openPaidDetail();
		// the phone account is billed: its order goes to the server, which answers 709997, so the pay choice opens
		tap(detail, "pay", R.id.btn_order);
		codeShown("4000");
		assertTrue(AlixPayService.ORDERS.get(orders).contains("subject=\"1000000095\""));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.video_detail_player_btn_reAuth).getVisibility());
	}

	@Test
	public void billedUserWithoutTheAlipayAppIsAnsweredAtOnce() throws Exception {
		Accounts.login(false);
		shadowOf(app).declareActionUnbindable(IAlixPay.class.getName()); // no Alipay app on the phone
		VideoDetailNewActivity detail = openPaidDetail();
		tap(detail, "pay", R.id.btn_order);
		Accounts.idleUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("errorDialog") != null);
		assertNotNull(detail.getSupportFragmentManager().findFragmentByTag("errorDialog"));
	}

	@Test
	public void unbilledUserPaysByWeChatWhichAnswersUnpaid() throws Exception {
		Accounts.login(true);
		final VideoDetailNewActivity detail = openPaidDetail();
		Accounts.idleUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("pay") != null);
		ListView channels = (ListView) ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("pay")).getView()
				.findViewById(R.id.lv_thirdpart_pay);
		channels.performItemClick(channels.getChildAt(1), 1, 1);
		tap(detail, "pay", R.id.btn_order);
		Accounts.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		final WXPayEntryActivity wechat = Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(app).getNextStartedActivity())
				.setup().get();
		Accounts.idleUntil(() -> wechat.getSupportFragmentManager().findFragmentByTag("wxPayError") != null);
		View ok = ((DialogFragment) wechat.getSupportFragmentManager().findFragmentByTag("wxPayError")).getDialog()
				.findViewById(android.R.id.button1);
		ok.performClick();
		Accounts.idleUntil(wechat::isFinishing);
		assertTrue(wechat.isFinishing());
		codeShown("-2");
		assertEquals(View.VISIBLE, detail.findViewById(R.id.video_detail_player_btn_reAuth).getVisibility());
	}
}
