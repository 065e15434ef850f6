package com.zalvafen.video.sxzg.db;

import static org.junit.Assert.*;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.zalvafen.video.sxzg.beans.SearchHistory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryDaoTest {

	private final SearchHistoryDao dao = new SearchHistoryDao(
			OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class));

	@After
	public void release() {
		OpenHelperManager.releaseHelper();
	}

	private void save(String keyword, long time) {
		SearchHistory history = new SearchHistory();
		history.setContext(keyword);
		history.setSearchTime(String.valueOf(time));
		assertTrue(dao.saveSearchHistory(history));
	}

	@Test
	public void keywordsComeBackOldestFirstOnceEachAndClear() throws Exception {
		save("星河", 1700000000000L);
		save("晴天", 1700000001000L);
		save("深海", 1700000002000L);
		save("星河", 1700000003000L);

		List<SearchHistory> all = dao.getAllSearchHistories();
		assertEquals(3, all.size());
		assertEquals("晴天", all.get(0).getContext());
		assertEquals("星河", all.get(2).getContext());

		assertTrue(dao.deleteSearchHistories(all));
		assertTrue(dao.getAllSearchHistories().isEmpty());
		assertFalse(dao.deleteSearchHistories(dao.getAllSearchHistories()));
	}
}
