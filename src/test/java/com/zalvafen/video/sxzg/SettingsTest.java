package com.zalvafen.video.sxzg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvafen.testsupport.StandInServer;
import com.zalvafen.video.download.Download;
import com.zalvafen.video.download.DownloadTaskManager;
import com.zalvafen.video.sxzg.fragment.update.UpdateDialog;
import com.zalvafen.video.sxzg.ui.activity.LoadingActivity;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.view.SlipButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

/** Settings and app info (job 18): from the user centre's settings button. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void settingsSavedCacheClearedUpdateOfferedFeedbackSentUpdateForced() throws Exception {
		LoadingActivity home = EventsTest.launcher();
		ActivityController<SystemSettingActivity> first = settings(home);

		// preferences: the quality is kept when the screen closes, a switch at once; the next screen reads them back
		first.get().findViewById(R.id.video_quelity_high).performClick();
		SlipButton flow = first.get().findViewById(R.id.btn_flow_warning);
		boolean was = flow.isChecked();
		flow.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		first.pause().stop().destroy();
		home.findViewById(R.id.btn_setting).performClick();
		SystemSettingActivity s2 = EventsTest.next(home, SystemSettingActivity.class);
		assertEquals("2", CommonUtils.getVideoQuality(s2));
		assertEquals(!was, ((SlipButton) s2.findViewById(R.id.btn_flow_warning)).isChecked());
		assertTrue(((TextView) s2.findViewById(R.id.video_quelity_normal)).getText().toString().matches("(?s)标清\n.*播放标清.*"));
		assertTrue(((TextView) s2.findViewById(R.id.video_quelity_high)).getText().toString().matches("(?s)高清\n.*播放高清.*"));

		File junk = new File(s2.getCacheDir(), "junk.bin");
		assertTrue(junk.createNewFile());
		s2.findViewById(R.id.clean_cache).performClick();
		SearchActivityTest.until(() -> !junk.exists());

		// the stand-in offers an optional update: "now" downloads it
		DownloadTaskManager.getInstance().start();
		s2.findViewById(R.id.user_center_check_update).performClick();
		SearchActivityTest.until(() -> s2.getSupportFragmentManager().findFragmentByTag("update") != null);
		Fragment dialog = s2.getSupportFragmentManager().findFragmentByTag("update");
		assertFalse(dialog instanceof UpdateDialog);
		AlertDialog alert = (AlertDialog) ((android.support.v4.app.DialogFragment) dialog).getDialog();
		alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		SearchActivityTest.until(() -> s2.getSupportFragmentManager().findFragmentByTag("download") != null);
		Fragment mobile = s2.getSupportFragmentManager().findFragmentByTag("download");   // on the mobile network: asked first
		((AlertDialog) ((android.support.v4.app.DialogFragment) mobile).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		SearchActivityTest.until(() -> DownloadTaskManager.getInstance().getDownloadList().stream()
				.anyMatch(d -> d.getType() == Download.DownloadType.SELF));
		Download asked = new Download();   // as the update dialog and the home's app list ask for it again
		asked.setUrl(DownloadTaskManager.getInstance().getDownloadList().stream().filter(d -> d.getType() == Download.DownloadType.SELF).findFirst().get().getUrl());
		assertEquals(Download.DownloadType.SELF, DownloadTaskManager.getInstance().queryDownload(asked).getType());

		s2.findViewById(R.id.user_center_feedback).performClick();
		FeedbackActivity feedback = EventsTest.next(s2, FeedbackActivity.class);
		String text = "播放卡顿" + System.nanoTime();
		((EditText) feedback.findViewById(R.id.et_commit_feedback)).setText(text);
		feedback.findViewById(R.id.btn_commit_feedback).performClick();
		String ok = feedback.getString(R.string.comit_feedback_success);
		SearchActivityTest.until(() -> ok.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", ((EditText) feedback.findViewById(R.id.et_commit_feedback)).getText().toString());

		s2.findViewById(R.id.user_center_about_app).performClick();
		AboutActivity about = EventsTest.next(s2, AboutActivity.class);
		assertEquals("版本号：1.0.0", ((TextView) about.findViewById(R.id.tv_versionname)).getText().toString());
		s2.findViewById(R.id.user_center_help).performClick();
		EventsTest.next(s2, HelpActivity.class);

		// an app below the update list's minVersion (1.0.0) is told to update: the dialog with no way past but exit
		shadowOf(s2.getPackageManager()).getInternalMutablePackageInfo(s2.getPackageName()).versionName = "0.9.0";
		s2.findViewById(R.id.user_center_check_update).performClick();
		SearchActivityTest.until(() -> s2.getSupportFragmentManager().findFragmentByTag("update") instanceof UpdateDialog);
		UpdateDialog forced = (UpdateDialog) s2.getSupportFragmentManager().findFragmentByTag("update");
		assertFalse(forced.isCancelable());
		assertEquals(s2.getString(R.string.dialog_update_exit), ((AlertDialog) forced.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
	}

	@Test
	public void aQualityChosenBeforeLeavingForTheDownloadDirectoryIsKept() throws Exception {
		ActivityController<SystemSettingActivity> c = settings(EventsTest.launcher());
		c.get().findViewById(R.id.video_quelity_high).performClick();
		c.get().findViewById(R.id.download_dir).performClick();
		EventsTest.next(c.get(), DownloadDirSettingActivity.class);
		c.pause().stop().restart().start().resume();
		c.pause().stop().destroy();
		assertEquals("2", CommonUtils.getVideoQuality(c.get()));
	}

	/** The settings screen, opened from the user centre's settings button. */
	private static ActivityController<SystemSettingActivity> settings(LoadingActivity home) {
		home.findViewById(R.id.tab_user).performClick();
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		home.findViewById(R.id.btn_setting).performClick();
		return Robolectric.buildActivity(SystemSettingActivity.class, shadowOf(home).getNextStartedActivity()).setup();
	}
}
