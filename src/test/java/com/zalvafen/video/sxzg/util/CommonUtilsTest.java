package com.zalvafen.video.sxzg.util;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

	private final Application context = RuntimeEnvironment.getApplication();

	@After
	public void logOut() {
		CommonUtils.setUserLoggedIn(context, false);
	}

	@Test
	public void queryIsEncodedOnlyWhenAskedAndBlankValuesStayEmpty() {
		List<NameValuePair> params = Arrays.<NameValuePair>asList(new BasicNameValuePair("keyword", "新闻 a&b"),
				new BasicNameValuePair("path", "/clt4/x.json"), new BasicNameValuePair("none", null));
		assertEquals("keyword=新闻 a&b&path=/clt4/x.json&none=", CommonUtils.buildQuery(params, false));
		assertEquals("keyword=%E6%96%B0%E9%97%BB+a%26b&path=%2Fclt4%2Fx.json&none=", CommonUtils.buildQuery(params, true));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", CommonUtils.md5("abc"));
	}

	@Test
	public void aSettingReadUnderTwoNamesIsOneSetting() {
		assertEquals("1", CommonUtils.getToastType(context));
		CommonUtils.setNetWarning(context, "3");
		assertEquals("3", CommonUtils.getToastType(context));

		assertTrue(CommonUtils.canOpenSeries(context));
		CommonUtils.setSeriesPlay(context, false);
		assertFalse(CommonUtils.isSeriesPlayEnabled(context));

		CommonUtils.savePhone(context, "13900000000");
		CommonUtils.savePhonePassword(context, "pw");
		assertEquals("13900000000", CommonUtils.getSavedUsername(context));
		assertEquals("pw", CommonUtils.getSavedPassword(context));
	}

	@Test
	public void theLoginGateOpensTheLoginPageUntilTheUserIsLoggedIn() {
		Bundle bundle = new Bundle();
		bundle.putString("fromUserCenter", "fromUserCenter");
		assertFalse(CommonUtils.checkLogin(context, bundle));
		Intent login = Shadows.shadowOf(context).getNextStartedActivity();
		assertEquals("com.zalvafen.video.sxzg.LoginAndRegisterActivity", login.getComponent().getClassName());
		assertEquals("fromUserCenter", login.getStringExtra("fromUserCenter"));

		CommonUtils.setUserLoggedIn(context, true);
		assertTrue(CommonUtils.checkPlayAuth(context, bundle));
		assertNull(Shadows.shadowOf(context).getNextStartedActivity());
	}

	@Test
	public void aLiveItemsPlayTypeAndPlayseekComeFromItsTimes() {
		Bundle past = new Bundle();
		past.putString("startTime", "2020-01-02 08:00:00");
		past.putString("endTime", "2020-01-02 09:30:00");
		assertEquals("2", CommonUtils.getLiveType(past));
		assertEquals("20200102080000", CommonUtils.formatTime("2020-01-02 08:00:00"));
		Bundle now = new Bundle();
		now.putString("startTime", CommonUtils.formatDate(-1, true));
		now.putString("endTime", CommonUtils.formatDate(1, true));
		assertEquals("3", CommonUtils.getLiveType(now));
		assertEquals("5", CommonUtils.getLiveType(new Bundle()));
	}
}
