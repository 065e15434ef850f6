package com.zalvafen.video.sxzg.db;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.ContentObserver;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.zalvafen.video.sxzg.download.AreaCodeTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadDao2Test {

	private final Context context = RuntimeEnvironment.getApplication();

	@After
	public void release() {
		OpenHelperManager.releaseHelper();
	}

	private static AreaCodeTask task(String id, int status) {
		AreaCodeTask task = new AreaCodeTask();
		task.contentId = id;
		task.status = status;
		task.title = "t" + id;
		task.totalSize = 5000000000L;
		return task;
	}

	@Test
	public void downloadsAreStoredUpdatedPickedByStatusAndAnnounced() {
		final int[] changes = { 0 };
		context.getContentResolver().registerContentObserver(DownloadDao2.CONTENT_URI, true, new ContentObserver(null) {
			@Override
			public void onChange(boolean selfChange) {
				changes[0]++;
			}
		});
		DownloadDao2.insertDownloadInfo(context, task("A", 1));
		DownloadDao2.insertDownloadInfo(context, task("B", 3));
		AreaCodeTask a = task("A", 2);
		a.downloadedSize = 42;
		DownloadDao2.updateDownloadInfo(context, a);

		AreaCodeTask found = DownloadDao2.findDownloadInfo(context, "A");
		assertEquals(2, found.status);
		assertEquals(42, found.downloadedSize);
		assertEquals(5000000000L, found.totalSize);
		assertEquals(1, DownloadDao2.queryDownloadInfos(context, null, new String[] { "1", "2", "0" }).size());

		DownloadDao2.deleteDownloadInfo(context, "A");
		assertNull(DownloadDao2.findDownloadInfo(context, "A"));
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals(4, changes[0]);
	}
}
