package com.zalvafen.video.sxzg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.zalvafen.testsupport.StandInServer;
import com.zalvafen.video.sxzg.fragment.FragmentRecommendHelper;
import com.zalvafen.video.sxzg.util.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/** The live page: opened from a home-feed live item, its tabs, play info, comments and votes. */
@RunWith(RobolectricTestRunner.class)
public class LiveInteractTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		StandInServer.start();
		CommonUtils.setUserLoggedIn(app, false);
	}

	static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 150 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.call());
	}

	/** The app's start (the data warning accepted, the guide swiped to its end) until it holds what is awaited. */
	static void launch(Callable<Boolean> synced) throws Exception {
		ActivityController<?> c = Robolectric.buildActivity(com.zalvafen.video.sxzg.ui.activity.LoadingActivity.class).setup();
		android.app.Activity start = (android.app.Activity) c.get();
		await(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		android.support.v4.view.ViewPager guide = start.findViewById(R.id.viewpager);
		if (guide != null) {
			guide.setCurrentItem(3);
		}
		await(synced);
		c.pause().stop().destroy();
	}

	/** The home feed's live item (clickType 0, clickParam "1") as the stand-in serves it. */
	private Intent openFromFeed(String liveId) {
		Bundle item = new Bundle();
		item.putInt("clickType", 0);
		item.putString("clickParam", "1");
		item.putString("liveId", liveId);
		item.putString("contentId", liveId);
		item.putString("title", "频道");
		item.putInt("liveType", 1);
		android.app.Activity home = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		FragmentRecommendHelper.dealWithClickType2(home, item);
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void freeLivePlaysAfterItsPreRollWithoutLogin() throws Exception {
		launch(() -> com.zalvafen.video.sxzg.util.AppConfig.getInstance().getFreeLiveChannels().containsKey("L001"));
		Intent open = openFromFeed("L001");
		assertEquals("F001", open.getStringExtra("freeliveId"));
		LiveInteractActivity live = Robolectric.buildActivity(LiveInteractActivity.class, open).setup().get();
		android.view.ViewGroup ad = live.findViewById(R.id.rl_ad);
		await(() -> ad.getChildCount() > 0);
		for (int i = 0; i < 6; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		}
		assertEquals("the pre-roll counted down", 0, ad.getChildCount());
		android.os.Parcelable[] videos = com.zalvafen.mediaplayer.state.VideoPlayerState.getInstance().getExtras().getParcelableArray("VideoPlayArray");
		assertTrue(((com.zalvafen.video.sxzg.beans.VideoPlayInfo.VideoPlay) videos[0]).getPlayUrl().contains("/media/L001_"));
	}
}
