package com.zalvafen.video.sxzg.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.util.ShareHelper;

import im.yixin.sdk.api.g;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A share from the share popup reaches WeChat, Yixin (stand-ins) and Weibo with the video's link. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	private Activity activity;

	@Before
	public void open() {
		WXAPIFactory.SENT.clear();
		g.SHARED.clear();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private View popupEntry(int id) {
		ShareHelper helper = ShareHelper.getInstance(activity);
		helper.showShareDialog("新闻联播", "每日新闻", "http://img/c.jpg", "10086", "1");
		assertTrue(helper.isPopupShowing());
		return helper.popupWindow.getContentView().findViewById(id);
	}

	@Test
	public void weChatMomentsGetTheVideoLink() {
		popupEntry(R.id.tv_weixin_friend).performClick();
		assertEquals(1, WXAPIFactory.SENT.size());
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.SENT.get(0);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals("新闻联播", req.message.title);
		assertTrue(req.message.mediaObject.webpageUrl.contains("objectId=10086&cont_type=1&appid="));
		assertFalse(ShareHelper.getInstance(activity).isPopupShowing());
	}

	@Test
	public void yixinChatGetsThePartnerLinkWhenAShareIdIsGiven() {
		ShareHelper helper = ShareHelper.getInstance(activity);
		helper.showShareDialog("直播", "晚间", "http://img/c.jpg", "55", "2", "w9");
		helper.popupWindow.getContentView().findViewById(R.id.tv_yixin).performClick();
		assertEquals(1, g.SHARED.size());
		Bundle share = g.SHARED.get(0);
		assertEquals(0, share.getInt("scene"));
		assertEquals("http://partner.example/share/wap?wid=w9", share.getString("url"));
		assertEquals("直播", share.getString("title"));
	}

	@Test
	public void weiboShowsOnlyWhenInstalledAndGetsTheTitleAndLink() {
		assertEquals(View.GONE, popupEntry(R.id.tv_sina).getVisibility());
		ShareHelper.getInstance(activity).dismissPopup();

		ResolveInfo weibo = new ResolveInfo();
		weibo.activityInfo = new ActivityInfo();
		weibo.activityInfo.packageName = "com.sina.weibo";
		weibo.activityInfo.name = "com.sina.weibo.EditActivity";
		Intent send = new Intent(Intent.ACTION_SEND).addCategory(Intent.CATEGORY_DEFAULT).setType("text/plain");
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, weibo);
		View entry = popupEntry(R.id.tv_sina);
		assertEquals(View.VISIBLE, entry.getVisibility());
		entry.performClick();
		Intent shared = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.sina.weibo.EditActivity", shared.getComponent().getClassName());
		String text = shared.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("《新闻联播》") && text.contains("objectId=10086"));
	}
}
