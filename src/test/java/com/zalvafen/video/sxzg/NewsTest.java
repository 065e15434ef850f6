package com.zalvafen.video.sxzg;

import static com.zalvafen.video.sxzg.SearchActivityTest.text;
import static com.zalvafen.video.sxzg.SearchActivityTest.until;
import static com.zalvafen.video.sxzg.SearchActivityTest.withText;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvafen.testsupport.StandInServer;
import com.zalvafen.video.sxzg.ui.activity.LoadingActivity;
import com.zalvafen.video.sxzg.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** News (job 16): the news home and a news detail, opened through the click types after the app's launch. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private void launch() {
		StandInServer.start();
		CommonUtils.setFirstStart(app, false);
		CommonUtils.setFlowWarning(app, false);
		Robolectric.buildActivity(LoadingActivity.class).setup();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	@Test
	public void newsHomeShowsTabsPagedListsPagesAndDetail() throws Exception {
		launch();
		InfoHomeActivity news = ColumnPageTest.open(InfoHomeActivity.class, ColumnPageTest.item(11, "clt4/home/clt4/zx/index.json", "资讯", null));
		View root = news.getWindow().getDecorView();
		until(() -> news.findViewById(R.id.info_list) != null
				&& ((ListView) news.findViewById(R.id.info_list)).getAdapter() != null
				&& ((ListView) news.findViewById(R.id.info_list)).getAdapter().getCount() == 2);  // both rows: all loaded, no footer
		ListView rows = news.findViewById(R.id.info_list);
		assertEquals("城市地铁新线开通", text(rows.getAdapter().getView(0, null, rows), R.id.tv_search_result_item_title));

		withText(root, "生活").performClick();
		until(() -> withText(root, "今夏高温提醒") != null);
		assertEquals(null, withText(root, "城市地铁新线开通"));

		withText(root, "专题").performClick();                            // the static pages, "1/N"
		until(() -> news.findViewById(R.id.info_page) != null
				&& "1/4".equals(((TextView) news.findViewById(R.id.info_page)).getText().toString()));

		// a news item opens the news detail, filled from the server
		Bundle bean = ColumnPageTest.item(0, "5", "球队夺得联赛冠军", "3000000004");
		bean.putString("contentId", "900003");
		ZiXunDetailActivity detail = ColumnPageTest.open(ZiXunDetailActivity.class, bean);
		until(() -> "主队在最后一轮逆转取胜。".equals(((TextView) detail.findViewById(R.id.zixun_detail_content)).getText().toString()));
		assertEquals("球队夺得联赛冠军", ((TextView) detail.findViewById(R.id.zixun_detail_title)).getText().toString());
	}

	@Test
	public void refreshOfTheStaticPagesLoadsThemAgain() throws Exception {
		launch();
		InfoHomeActivity news = ColumnPageTest.open(InfoHomeActivity.class, ColumnPageTest.item(11, "clt4/home/clt4/zx/index.json", "资讯", null));
		View root = news.getWindow().getDecorView();
		until(() -> withText(root, "专题") != null);
		withText(root, "专题").performClick();
		until(() -> news.findViewById(R.id.info_page) != null
				&& "1/4".equals(((TextView) news.findViewById(R.id.info_page)).getText().toString()));
		View pages = news.findViewById(R.id.info_view_pager);
		news.findViewById(R.id.btn_refresh).performClick();
		until(() -> news.findViewById(R.id.info_view_pager) != pages
				&& "1/4".equals(((TextView) news.findViewById(R.id.info_page)).getText().toString()));
	}
}
