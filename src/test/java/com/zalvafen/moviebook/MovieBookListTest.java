package com.zalvafen.moviebook;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.galtanor.PictureGetActivity;
import com.zalvafen.testsupport.StandInServer;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.fragment.FragmentRecommendHelper;
import com.zalvafen.video.sxzg.util.CommonUtils;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 20: the movie-book click type lists the poster service's templates; a row's detail makes a poster of it. */
@RunWith(RobolectricTestRunner.class)
public class MovieBookListTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void clickTypeListsTheTypesTemplatesAndTheDetailsMakeButtonOpensThePictureScreens() throws Exception {
		final MovieBookDetailActivity page = firstTemplatesDetail();
		while (shadowOf(page).getNextStartedActivityForResult() != null) {
			// earlier starts are not the make button's
		}
		page.findViewById(R.id.moviebook_make).performClick();
		waitFor(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
		Intent make = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(PictureGetActivity.class.getName(), make.getComponent().getClassName());
		assertEquals("T1", make.getStringExtra("template_id"));
		assertEquals("生日快乐", make.getStringExtra("template_name"));
		assertEquals("13300000020", make.getStringExtra("tuid"));
		assertTrue(make.getStringExtra("user_id").startsWith("mb-")); // the poster service's login
	}

	/** Lists type 1's templates as the click type opens them and opens the first one's detail, once its title shows. */
	private MovieBookDetailActivity firstTemplatesDetail() throws Exception {
		StandInServer.start();
		CommonUtils.saveUid(app, "13300000020");
		Bundle item = new Bundle();
		item.putInt("clickType", 20);
		item.putString("clickParam", "1");
		item.putString("title", "约看");
		FragmentRecommendHelper.dealWithClickType2(app, item);
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(MovieBookListActivity.class.getName(), open.getComponent().getClassName());

		MovieBookListActivity list = Robolectric.buildActivity(MovieBookListActivity.class, open).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.moviebook_list);
		waitFor(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
		assertEquals(2, rows.getAdapter().getCount()); // type 1: T1 and T2
		assertEquals("生日快乐", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_search_result_item_title)).getText().toString());

		rows.getChildAt(0).performClick();
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(MovieBookDetailActivity.class.getName(), detail.getComponent().getClassName());
		final MovieBookDetailActivity page = Robolectric.buildActivity(MovieBookDetailActivity.class, detail).setup().get();
		final TextView title = (TextView) page.findViewById(R.id.ty_title_tv);
		waitFor(() -> "生日快乐".equals(title.getText().toString()));
		return page;
	}

	@Test
	public void theDetailPagerHoldsOnePageViewPerTabOnceTheDetailsLoad() throws Exception {
		final ViewPager pager = (ViewPager) firstTemplatesDetail().findViewById(R.id.moviebook_pager);
		waitFor(() -> pager.findViewById(R.id.vd_name) != null && pager.findViewById(R.id.related_detail_list) != null);
		assertNull(pager.findViewById(R.id.live_interact_loading));
		assertEquals(pager.getAdapter().getCount(), pager.getChildCount());
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 1000 && !condition.call(); i++) {
			ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		assertTrue("timed out", condition.call());
	}
}
