package com.zalvafen.video.sxzg.util;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.zalvafen.video.sxzg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

	/** Job 24: a detail page's share reaches WeChat's timeline and a Yixin chat with its title and link. */
	@Test
	public void shareReachesWeChatAndYixin() {
		ViewStateHelper.getInstance().setContext(RuntimeEnvironment.getApplication());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShareHelper helper = ShareHelper.getInstance(activity);
		helper.showShareDialog("Title", "About it", "http://img/c.jpg", "c42", "1");
		com.tencent.mm.sdk.openapi.WXAPIFactory.SENT.clear();
		helper.popupWindow.getContentView().findViewById(R.id.tv_weixin_friend).performClick();
		SendMessageToWX.Req req = (SendMessageToWX.Req) com.tencent.mm.sdk.openapi.WXAPIFactory.SENT.get(0);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals("Title", req.message.title);
		assertTrue(req.message.mediaObject.webpageUrl.contains("objectId=c42&cont_type=1"));

		helper.showShareDialog("Title", "About it", "http://img/c.jpg", "c42", "1");
		im.yixin.sdk.api.g.SHARED.clear();
		helper.popupWindow.getContentView().findViewById(R.id.tv_yixin).performClick();
		Bundle yixin = im.yixin.sdk.api.g.SHARED.get(0);
		assertEquals(0, yixin.getInt("scene"));
		assertEquals("About it", yixin.getString("description"));
	}
}
