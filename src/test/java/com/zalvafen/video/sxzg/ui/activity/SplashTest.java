package com.zalvafen.video.sxzg.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.zalvafen.testsupport.StandInServer;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.util.CommonUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Job 21: the splash images the server names at one start are shown, one flipping to the next, at the next. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void theServersSplashImagesFetchedAtTheFirstStartShowAtTheNext() throws Exception {
		String server = StandInServer.start();
		new LaunchTest().cleanStart();
		ActivityController<LoadingActivity> first = LaunchTest.launch(true);
		Context app = RuntimeEnvironment.getApplication();
		LaunchTest.waitFor(() -> !CommonUtils.getSplashImageUrls(app).isEmpty());
		String[] urls = CommonUtils.getSplashImageUrls(app).split("\\|");
		assertEquals(server + "/img/splash-spring.png", urls[0]);
		File[] cached = { cached(app, urls[0]), cached(app, urls[1]) };
		LaunchTest.waitFor(() -> cached[0].exists() && cached[1].exists());
		first.pause().stop().destroy();
		CommonUtils.setPhoneNumbers(app, ""); // set again by the next start's init answer, right before it fetches the images

		LoadingActivity a = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		ImageView splash = a.findViewById(R.id.load_image);
		assertEquals(cached[0].getPath(), shownFile(splash));
		ImageView vendor = a.findViewById(R.id.load_image_vendor); // this build's vendor mark over the first image
		assertTrue(vendor.getVisibility() == View.VISIBLE && vendor.getDrawable() != null);
		ShadowLooper.idleMainLooper();
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		for (int i = 0; i < 600 && a.findViewById(R.id.load_image_container).getVisibility() != View.GONE; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(25);
		}
		assertEquals(View.GONE, a.findViewById(R.id.load_image_container).getVisibility());
		assertEquals(cached[1].getPath(), shownFile(splash));
		assertEquals(View.GONE, vendor.getVisibility());

		// that start fetched the images again (now from the memory cache) on a worker thread, without a crash
		LaunchTest.waitFor(() -> !CommonUtils.getAllowedSmsNumbers(app).isEmpty());
		Thread.sleep(1000);
		assertFalse(new File(app.getFilesDir(), "exception.log").exists());
		assertTrue(shadowOf((android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().stream()
				.noneMatch(alarm -> shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(LoadingActivity.class.getName())));
	}

	/** The file the image's bitmap was decoded from. */
	private static String shownFile(ImageView image) {
		return shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromPath();
	}

	private static File cached(Context app, String url) {
		return new File(StorageUtils.getCacheDirectory(app), new HashCodeFileNameGenerator().generate(url));
	}
}
