package com.zalvafen.pay.alipay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.alipay.android.app.AlixPayService;
import com.alipay.android.app.IAlixPay;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.video.sxzg.beans.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Paying through the Alipay app: only its "9000, success" answer counts as paid. */
@RunWith(RobolectricTestRunner.class)
public class AlipayTaskTest {

	private final List<String> results = new ArrayList<String>();
	private Application app;

	@Before
	public void bindAlipay() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(IAlixPay.class.getName()).setPackage("com.alipay.android.app"),
				new ComponentName(app, AlixPayService.class), new AlixPayService().onBind(null));
	}

	@After
	public void unpaid() {
		AlixPayService.setPaid(false);
	}

	private String pay() throws InterruptedException {
		new AlipayTask().payAsync(app, "out_trade_no=\"T1\"&total_fee=\"500\"", new ResponseCallback<Response>() {
			@Override
			public void onRequestSuccess(int requestCode, Response result) {
				results.add(requestCode + " paid " + result.getCode());
			}

			@Override
			public void onRequestFail(int requestCode, Response response) {
				results.add(requestCode + " unpaid " + response.getCode());
			}
		});
		for (int i = 0; i < 500 && results.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals("out_trade_no=\"T1\"&total_fee=\"500\"", AlixPayService.ORDERS.get(AlixPayService.ORDERS.size() - 1));
		return results.get(0);
	}

	@Test
	public void unpaidAnswerIsAFailure() throws Exception {
		assertEquals("3 unpaid 4000", pay());
	}

	@Test
	public void paidAnswerIsASuccess() throws Exception {
		AlixPayService.setPaid(true);
		assertEquals("3 paid 9000", pay());
	}
}
