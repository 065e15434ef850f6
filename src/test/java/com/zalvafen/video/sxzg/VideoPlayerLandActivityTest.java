package com.zalvafen.video.sxzg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalvafen.mediaplayer.PlayerEngine;
import com.zalvafen.mediaplayer.state.VideoPlayerState;
import com.zalvafen.video.download.DownloadTaskManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerLandActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final PlayerEngine engine = PlayerEngine.getInstance();

	@Test
	public void aLocalFileFromTheOfflineTabPlaysFullScreen() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 100));
		engine.reset();
		DownloadTaskManager.getInstance().start(); // as the launcher does
		File file = File.createTempFile("clip", ".mp4");
		// as the offline tab's local list starts it
		Intent intent = new Intent(app, VideoPlayerLandActivity.class).putExtra("title", "clip")
				.putExtra("localVideoPath", file.getPath());
		ActivityController<VideoPlayerLandActivity> c = Robolectric.buildActivity(VideoPlayerLandActivity.class, intent).setup();
		c.windowFocusChanged(true);
		SurfaceView view = c.get().findViewById(R.id.videoview);
		for (SurfaceHolder.Callback cb : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(view.getHolder());
		}
		for (int i = 0; i < 100 && !engine.isPlaying(); i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		assertTrue(engine.isPlaying());
		assertEquals(file.getPath(), VideoPlayerState.getInstance().getPlayUrl());
	}
}
