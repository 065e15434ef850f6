package com.zalvafen.video.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalvafen.testsupport.StandInServer;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.VideoDetailNewActivity;
import com.zalvafen.video.sxzg.VideoPlayerLandActivity;
import com.zalvafen.video.sxzg.fragment.adapter.PageTabFragmentAdapter;
import com.zalvafen.video.sxzg.ui.activity.LoadingActivity;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.ViewStateHelper;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/** Offline videos as a user gets them: the detail page's download menu, the offline tab, local files. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

	@Before
	public void setUp() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ViewStateHelper.getInstance().setContext(app);
		get(StandInServer.start() + "/_test/media?hold=0"); // no answer held from an earlier test
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
						NetworkInfo.State.CONNECTED));
		Field instance = DownloadTaskManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		DownloadTaskManager manager = DownloadTaskManager.getInstance();
		manager.start();
		// the download table outlives a test: start with none
		manager.deleteAll(new ArrayList<Download>(manager.getCompletedDownloads()), true);
		manager.deleteAll(new ArrayList<Download>(manager.getDownloadList()), true);
	}

	private ActivityController<LoadingActivity> launched;

	/** Launches the app with the first-run screens already seen and opens its offline tab. */
	private LoadingActivity launchToOfflineTab() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		CommonUtils.setFirstStart(app, false);
		CommonUtils.setFlowWarning(app, false);
		launched = Robolectric.buildActivity(LoadingActivity.class).setup();
		LoadingActivity main = launched.get();
		waitFor(() -> main.findViewById(R.id.tab_offline) != null && main.findViewById(R.id.tab_offline).isShown());
		main.findViewById(R.id.tab_offline).performClick();
		idle(10);
		return main;
	}

	private static PageTabFragmentAdapter offlinePages(LoadingActivity main) {
		return (PageTabFragmentAdapter) ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter();
	}

	@Test
	public void detailPageDownloadPausesAndResumesInTheOfflineTabThenPlaysAndIsDeleted() throws Exception {
		String server = StandInServer.start();
		get(server + "/_test/media?hold=1"); // the server stops each video answer halfway until released
		LoadingActivity main = launchToOfflineTab();
		View downloadedPage = offlinePages(main).downloadedFragment.getView();
		ListView downloading = (ListView) offlinePages(main).downloadingFragment.getView().findViewById(R.id.lv_program);
		ListView downloaded = (ListView) downloadedPage.findViewById(R.id.lv_program);

		Intent intent = new Intent(main, VideoDetailNewActivity.class).putExtra("contentId", "100001")
				.putExtra("productId", "3000000001").putExtra("clickParam", 0).putExtra("title", "星河远航");
		VideoDetailNewActivity detail = Robolectric.buildActivity(VideoDetailNewActivity.class, intent).setup().get();
		idle(20);
		detail.findViewById(R.id.rbtn_menu_download).performClick();
		detail.findViewById(R.id.linearLayout_selectdefinition).performClick();
		Field popup = VideoDetailNewActivity.class.getDeclaredField("definitionPopup");
		popup.setAccessible(true);
		ListView definitions = (ListView) ((PopupWindow) popup.get(detail)).getContentView();
		definitions.getAdapter().getView(1, null, definitions).findViewById(R.id.tv_definition).performClick();
		waitFor(() -> downloading.getAdapter().getCount() == 1 && ((Download) downloading.getAdapter().getItem(0)).getBytes() > 0);
		Download d = (Download) downloading.getAdapter().getItem(0);

		downloading.performItemClick(downloading, 0, 0); // a tap on the running row pauses it
		get(server + "/_test/media?hold=0");
		// paused, as saved, once its task has stopped writing: a tap resumes what is saved
		waitFor(() -> DownloadTaskManager.getInstance().queryDownload(d).canDownload());
		long paused = d.getBytes();
		assertTrue(paused > 0 && paused < d.getTotal());
		assertEquals(paused, new File(d.getPath()).length());
		downloading.performItemClick(downloading, 0, 0); // a tap on the paused row resumes it
		waitFor(() -> downloaded.getAdapter().getCount() == 1);
		assertEquals(0, downloading.getAdapter().getCount());
		assertTrue(new String(get(server + "/_test/media?path=/media/100001_2.mp4"), "UTF-8").contains("\"bytes=" + paused + "-\""));
		File file = new File(d.getPath());
		assertEquals("100001_2.mp4", file.getName());
		assertArrayEquals(get(server + "/media/100001_2.mp4"), Files.readAllBytes(file.toPath()));

		downloaded.performItemClick(downloaded, 0, 0);
		Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(VideoPlayerLandActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(d.getPath(), play.getStringExtra("localVideoPath"));

		downloadedPage.findViewById(R.id.download_title_edit).performClick();
		downloaded.getAdapter().getView(0, null, downloaded).findViewById(R.id.downloaded_ck).performClick();
		downloadedPage.findViewById(R.id.btn_del_seleted_favorite).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(5);
		assertEquals(0, downloaded.getAdapter().getCount());
		assertFalse(file.exists());
	}

	@Test
	public void aDownloadThatGoesOnAfterTheAppIsClosedReachesNoClosedOfflinePage() throws Exception {
		LoadingActivity main = launchToOfflineTab();
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("getNotice") != null); // the start's last answer
		launched.pause().stop().destroy();
		DownloadTaskManager.getInstance().onStateChanged(new Download()); // as a running download reports
		idle(2);
	}

	@Test
	public void videoPutInAFolderIsFoundAndPlays() throws Exception {
		File local = new File(Environment.getExternalStorageDirectory(), "Movies/holiday.mp4");
		local.getParentFile().mkdirs();
		Files.write(local.toPath(), new byte[] { 1, 2, 3 });
		LoadingActivity main = launchToOfflineTab();
		ViewPager pages = (ViewPager) main.findViewById(R.id.viewpager);
		pages.setCurrentItem(2);
		idle(5);
		View page = main.findViewById(R.id.home_container);
		ListView folders = (ListView) page.findViewById(R.id.list);
		waitFor(() -> folders.getCount() - folders.getFooterViewsCount() > 0);
		folders.performItemClick(folders, 0, 0);
		ListView videos = (ListView) page.findViewById(R.id.list1);
		waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getCount() - videos.getFooterViewsCount() == 1);
		videos.performItemClick(videos, 0, 0);
		Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(VideoPlayerLandActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(local.getPath(), play.getStringExtra("localVideoPath"));
	}

	private static byte[] get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	private static void idle(int times) throws Exception {
		for (int i = 0; i < times; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 1000; i++) { // 20 s and more: the machine may be loaded
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}
}
