package com.zalvafen.video.sxzg.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.testsupport.StandInServer;
import com.zalvafen.video.sxzg.api.ServerAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from its launcher under Robolectric (through BaseApplication, as the host does),
 * against the server that the setting video.server names (else the stand-in, started here), passes
 * the first-run screens and prints what the first screen shows. Not a test: run it with
 * {@code mvn -q test -Dtest=AppRun}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

	@Test
	public void run() throws Exception {
		if (System.getProperty(ServerAddress.SETTING) == null) {
			StandInServer.start();
		}
		LoadingActivity a = LaunchTest.launch(true).get();
		print(a.getWindow().getDecorView(), 0);
	}

	private static void print(View v, int depth) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// a name only for resource ids: ids from View.generateViewId() have no package byte
		String name = v.getId() > 0xffffff ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
		String text = v instanceof TextView && ((TextView) v).getText().length() > 0 ? " \"" + ((TextView) v).getText() + "\"" : "";
		System.out.println(new String(new char[depth * 2]).replace('\0', ' ') + v.getClass().getSimpleName() + name + text);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			print(((ViewGroup) v).getChildAt(i), depth + 1);
		}
	}
}
