package com.zalvafen.mediaplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayerEngineTest {
	private static final String URL = "http://127.0.0.1/video.mp4";
	private final PlayerEngine engine = PlayerEngine.getInstance();
	private boolean completed;
	private int playTime = 5000;
	private String url = URL;

	@Before
	public void setUp() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
		PlayerEngine.setVideoSource(new PlayerEngine.VideoSource() {
			public String getPlayUrl() {
				return url;
			}

			public int getPlayTime() {
				return playTime;
			}
		});
		engine.setPlayEnabled(true);
		engine.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				completed = true;
			}
		});
	}

	private void play(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void opensAtTheSavedPositionThenPausesSeeksAndCompletes() {
		engine.openVideo();
		play(0);
		assertTrue(engine.isPlaying());
		assertEquals(60000, engine.getDuration());
		play(2000);
		assertEquals(7000, engine.getCurrentPosition(), 100);

		engine.pause();
		play(3000);
		assertFalse(engine.isPlaying());
		assertEquals(7000, engine.getCurrentPosition(), 100);

		engine.seekBy(true, 10000);
		play(0);
		assertEquals(17000, engine.getCurrentPosition(), 100);
		engine.seekBy(false, 120000);
		play(0);
		assertEquals(0, engine.getCurrentPosition(), 100);

		engine.start();
		play(61000);
		assertTrue(completed);
		assertEquals(PlayerEngine.PlayState.COMPLETED, engine.getPlayState());
	}

	@Test
	public void suspendKeepsThePositionAndADisabledPlayerWaits() {
		engine.openVideo();
		play(1000);
		engine.suspend();
		assertEquals(6000, engine.getPreviousPosition(), 100);
		assertFalse(engine.isPlaying());

		engine.setPlayEnabled(false);
		engine.retry();
		play(1000);
		assertEquals(PlayerEngine.PlayState.PREPARED, engine.getPlayState());
		engine.start();
		assertFalse(engine.isPlaying());
		engine.setPlayEnabled(true);
		engine.start();
		assertTrue(engine.isPlaying());
		assertEquals(6000, engine.getCurrentPosition(), 100);
	}

	@Test
	public void anUnreadableAddressEndsInErrorAndRetryReopensTheStream() {
		final boolean[] errored = {false};
		engine.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				errored[0] = true;
				return true;
			}
		});
		url = "http://127.0.0.1/missing.mp4";
		ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("no such file"));
		engine.openVideo();
		play(0);
		assertTrue(errored[0]);
		assertEquals(PlayerEngine.PlayState.ERROR, engine.getPlayState());

		url = URL;
		engine.retry();
		play(1000);
		assertTrue(engine.isPlaying());
		assertEquals(6000, engine.getCurrentPosition(), 100);
	}
}
