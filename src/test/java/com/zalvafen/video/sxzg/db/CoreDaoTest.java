package com.zalvafen.video.sxzg.db;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Bundle;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.zalvafen.video.sxzg.beans.ProgramEntity.ProgramVideoBean.ProgramVideo;
import com.zalvafen.video.sxzg.beans.Shortcut;
import com.zalvafen.video.sxzg.beans.staticbean.FreeLiveChannel;
import com.zalvafen.video.sxzg.beans.staticbean.FreeProdut;
import com.zalvafen.video.sxzg.beans.staticbean.LiveChannel;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoreDaoTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final DatabaseHelper helper = OpenHelperManager.getHelper(context, DatabaseHelper.class);

	@After
	public void release() {
		OpenHelperManager.releaseHelper();
	}

	@Test
	public void syncedRowsAreStoredReplacedAndFound() {
		FreeLiveDao freeLive = new FreeLiveDao(helper);
		freeLive.delete(freeLive.queryAll()); // the helper outlives earlier tests of this JVM
		List<FreeLiveChannel> server = java.util.Arrays.asList(new Gson().fromJson(
				"[{\"liveId\":\"L1\",\"freeLiveId\":\"F1\",\"title\":\"One\"},{\"liveId\":\"L2\",\"freeLiveId\":\"F2\"}]",
				FreeLiveChannel[].class));
		for (FreeLiveChannel channel : server) {
			freeLive.insert(channel);
		}
		freeLive.insert(new Gson().fromJson("{\"liveId\":\"L1\",\"freeLiveId\":\"F9\"}", FreeLiveChannel.class));
		assertEquals(2, freeLive.queryAll().size());
		assertEquals("F9", freeLive.queryById("L1").getFreeLiveId());
		assertNull(freeLive.queryById("nope"));
		freeLive.delete(freeLive.queryAll());
		assertTrue(freeLive.queryAll().isEmpty());

		ProductDao products = new ProductDao(helper);
		products.insert(new Gson().fromJson("{\"productId\":\"P1\"}", FreeProdut.Product.class));
		assertTrue(products.hasProduct("P1"));
		assertFalse(products.hasProduct("P2"));
		assertFalse(products.hasProduct(null));

		ChannelDao2 channels = new ChannelDao2(helper);
		channels.insert(new Gson().fromJson("{\"liveId\":\"C1\",\"title\":\"News\"}", LiveChannel.class));
		assertEquals("News", channels.findByContentId("C1").getTitle());
	}

	@Test
	public void programListKeepsItsOrderAndIsCleared() {
		ProgramDao.clearAll(context);
		for (int i = 0; i < 3; i++) {
			Bundle bundle = new Bundle();
			bundle.putString("id", String.valueOf(i));
			bundle.putString("liveId", "live" + i);
			bundle.putInt("iconindex", i);
			ProgramDao.insert(context, bundle);
		}
		List<ProgramVideo> videos = ProgramDao.getAll(context);
		assertEquals(3, videos.size());
		assertEquals("live2", videos.get(2).getContentId());
		assertEquals(2, videos.get(2).getIconindex());
		ProgramDao.clearAll(context);
		assertTrue(ProgramDao.getProgramVideos(context).isEmpty());
	}

	@Test
	public void shortcutIsQueriedAsTheOneRow() {
		ShortcutDao dao = new ShortcutDao(helper);
		assertNull(dao.query(""));
		Shortcut shortcut = new Shortcut();
		shortcut.setId("1");
		shortcut.setVersion(1);
		assertTrue(dao.save(shortcut));
		assertFalse(dao.query("").needUpdate());
	}
}
