package com.qihoo.gamead;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import com.qihoo.gamead.image.BitmapLoader;
import com.qihoo.gamead.image.DensityScale;
import com.qihoo.gamead.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An ad list parsed into AppInfo entries, and an ad icon loaded for the screen's density. */
@RunWith(RobolectricTestRunner.class)
public class AdListTest {
	static final String AD_LIST = "[{\"soft_id\":\"7\",\"name\":\"Racer\",\"logo_url\":\"http://img.example/icons/racer.png\","
			+ "\"version_code\":3,\"apkid\":\"com.game.racer\",\"apk_size\":1572864,\"down_url\":\"http://dl.example/racer.apk\"},"
			+ "{\"soft_id\":\"8\",\"name\":\"Puzzle\",\"apkid\":\"com.game.puzzle\"}]";

	public static List<AppInfo> parse(String json) throws Exception {
		JSONArray list = new JSONArray(json);
		List<AppInfo> apps = new ArrayList<AppInfo>();
		for (int i = 0; i < list.length(); i++) {
			apps.add(AppInfo.fromJsonObject(list.getJSONObject(i)));
		}
		return apps;
	}

	@Test
	public void adListEntriesCarryTheirDownloadAndIconPaths() throws Exception {
		List<AppInfo> apps = parse(AD_LIST);
		AppInfo racer = apps.get(0);
		assertEquals("Racer", racer.getSoftName());
		assertEquals("sdcard/u360/icon/http___img.example_icons_racer.png", racer.getLocalLogoPath());
		assertEquals("sdcard/u360/apk/com-game-racer-3.tmp", racer.getTempPath());
		assertFalse(racer.isIncomplete());
		assertTrue(racer.matchesSize(1572864 + 68));
		assertFalse(racer.matchesSize(1572864 + 69));
		// no size and no download url: not offered
		assertTrue(apps.get(1).isIncomplete());
		assertNull(apps.get(1).getLocalLogoPath());
	}

	@Test
	public void anAdIconIsScaledFromItsSourceDensityToTheScreens() {
		BitmapLoader loader = BitmapLoader.getInstance();
		loader.initDensity(RuntimeEnvironment.getApplication());
		Bitmap icon = loader.loadBitmap("/com/qihoo/gamead/ad_icon.png");
		int dpi = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().densityDpi;
		assertEquals(24 * dpi / 240, icon.getWidth());
		assertEquals((int) (100 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density),
				DensityScale.scaleValue(100));
		assertNull(loader.loadBitmap(""));
	}
}
