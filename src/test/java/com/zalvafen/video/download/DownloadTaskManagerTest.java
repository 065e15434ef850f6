package com.zalvafen.video.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.zalvafen.testsupport.StandInServer;
import com.zalvafen.video.download.Download.DownloadStatus;
import com.zalvafen.video.sxzg.api.ServerAddress;
import com.zalvafen.video.sxzg.util.ViewStateHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/** A video download from the stand-in server through DownloadTaskManager, as the offline tab drives it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskManagerTest {
	private static final String URL = "http://media.video-service.example/media/c1_1.mp4";
	private Relay relay;
	private DownloadTaskManager manager;

	@Before
	public void setUp() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ViewStateHelper.getInstance().setContext(app);
		relay = new Relay(StandInServer.start());
		System.setProperty(ServerAddress.SETTING, relay.base);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
						NetworkInfo.State.CONNECTED));
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		Field instance = DownloadTaskManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		manager = DownloadTaskManager.getInstance();
		manager.start();
	}

	@After
	public void tearDown() throws Exception {
		System.setProperty(ServerAddress.SETTING, StandInServer.start());
		relay.close();
	}

	@Test
	public void downloadShowsProgressPausesResumesWithRangeFinishesAndIsDeleted() throws Exception {
		Download download = pausedMidway();
		long paused = download.getBytes();
		List<Long> progress = new ArrayList<Long>();
		download.setOnDownloadListener(d -> progress.add(d.getBytes()));

		manager.startDownload(null, download, false, true, false);
		waitFor(() -> download.getStatus() == DownloadStatus.COMPLETED);
		assertEquals("bytes=" + paused + "-", relay.lastRange);
		File file = new File(download.getPath());
		assertEquals("c1_1.mp4", file.getName());
		assertArrayEquals(fetch(StandInServer.start() + "/media/c1_1.mp4"), Files.readAllBytes(file.toPath()));
		assertEquals(download.getTotal(), (long) progress.get(progress.size() - 1));
		assertTrue(manager.getCompletedDownloads().contains(download));
		assertFalse(manager.getDownloadList().contains(download));

		manager.deleteDownload(download, true);
		assertFalse(file.exists());
		assertFalse(manager.getCompletedDownloads().contains(download));
		assertNull(manager.queryDownload(download));
	}

	@Test
	public void resumeAnsweredWithTheWholeFileWritesItFromTheStart() throws Exception {
		Download download = pausedMidway();
		relay.dropRange = true;
		manager.startDownload(null, download, false, true, false);
		waitFor(() -> download.getStatus() == DownloadStatus.COMPLETED);
		assertArrayEquals(fetch(StandInServer.start() + "/media/c1_1.mp4"), Files.readAllBytes(new File(download.getPath()).toPath()));
	}

	/** Starts a download and pauses it while the relay holds its answer after the first bytes. */
	private Download pausedMidway() throws Exception {
		Download download = new Download();
		download.setUrl(URL);
		download.setContentId("c1");
		download.setType(Download.DownloadType.VIDEO);
		relay.holdAfter(3000);
		manager.startDownload(null, download, false, true, false);
		waitFor(() -> relay.holding() && download.getBytes() > 0);
		manager.pauseDownload(download);
		relay.release();
		waitFor(() -> runningCount() == 0);
		assertEquals(DownloadStatus.PAUSED, download.getStatus());
		assertTrue(download.getBytes() < download.getTotal());
		assertTrue(download.getPath().endsWith(".tmp"));
		assertEquals(download.getBytes(), new File(download.getPath()).length());
		return download;
	}

	private int runningCount() throws Exception {
		Field count = DownloadTaskManager.class.getDeclaredField("runningCount");
		count.setAccessible(true);
		return count.getInt(manager);
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	private static byte[] fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		}
	}
}
