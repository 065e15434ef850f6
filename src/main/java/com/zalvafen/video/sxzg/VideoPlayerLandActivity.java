/*
 * Full-screen host for one VideoPlayerFragment kept under the tag "A" in the player_view
 * container. A fresh start plays the intent extras; a restart after the system destroyed the
 * activity uses the bundle saved under "destroyBySys", which onSaveInstanceState extends with the
 * current start time, and fragment creation then waits for window focus through needRestore and
 * hasWindowFocus. onNewIntent swaps in a new fragment for new extras, and dispatchKeyEvent routes
 * hardware keys to the fragment or closes the screen.
 */
package com.zalvafen.video.sxzg;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.zalvafen.mediaplayer.popup.MediaPlayerController;
import com.zalvafen.mediaplayer.state.VideoPlayerState;
import com.zalvafen.video.sxzg.fragment.VideoPlayerFragment;
import com.zalvafen.video.sxzg.util.Logger;

public class VideoPlayerLandActivity extends BaseActivity {

	private VideoPlayerFragment playerFragment;
	private Bundle playArguments;
	/**
	 * Latest value from onWindowFocusChanged; false until the first callback.
	 */
	private boolean hasWindowFocus;
	/**
	 * Set when recreated from saved state and cleared once the fragment is rebuilt, so a pending
	 * restore creates the fragment once.
	 */
	private boolean needRestore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_play);
		Logger.debug("VideoPlayerLandActivity", "onCreate");

		if (savedInstanceState == null) {
			Logger.debug("VideoPlayerLandActivity", "savedInstanceState is null");
			playArguments = getIntent().getExtras();
			createPlayerFragment(playArguments);
		} else {
			Logger.debug("VideoPlayerLandActivity",
					"savedInstanceState is not null");
			needRestore = true;
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			playerFragment = (VideoPlayerFragment) getSupportFragmentManager()
					.findFragmentByTag("A");
			transaction.remove(playerFragment);
			playerFragment = null;
			playArguments = savedInstanceState.getBundle("destroyBySys");
			Logger.debug("VideoPlayerLandActivity",
					"savedInstanceState is not null bundle = "
							+ playArguments.toString());

			// Holds only when needRestore and hasWindowFocus are both true; otherwise creation is
			// left to onWindowFocusChanged.
			if ((!needRestore || hasWindowFocus) && needRestore && hasWindowFocus) {
				createPlayerFragment(playArguments);
				needRestore = false;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		Logger.debug("VideoPlayerLandActivity", "onDestroy");
		super.onDestroy();
	}

	/**
	 * Builds a new fragment in player mode with the given arguments and places it in player_view
	 * under tag "A", the tag onCreate searches for on restore; the transaction also goes on the
	 * back stack.
	 */
	private void createPlayerFragment(Bundle bundle) {
		Logger.debug("VideoPlayerLandActivity", "creatVideoFragment");
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// 先移除已有的播放控件，同时清空播放容器
		if (playerFragment != null) {
			transaction.remove(playerFragment);
			((FrameLayout) this.findViewById(R.id.player_view)).removeAllViews();
		}
		playerFragment = VideoPlayerFragment.newInstance();
		playerFragment.setArguments(bundle);
		playerFragment.setPlayerMode(true);
		transaction.replace(R.id.player_view, playerFragment, "A");
		transaction.addToBackStack(null);
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.commit();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// res stays true for volume, back and menu events other than key-up, so those are consumed
		// here; their key-up events and every other key go to the superclass.
		boolean res = true;

		if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
				&& event.getAction() != KeyEvent.ACTION_UP) {// 音量向下
			playerFragment.sendMessageWithArg(100, 101);
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP
				&& event.getAction() != KeyEvent.ACTION_UP) {// 音量向上
			playerFragment.sendMessageWithArg(100, 102);
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() != KeyEvent.ACTION_UP) {// 返回键
			VideoPlayerState state = VideoPlayerState.getInstance();
			// While the player state reports muted, back shows the screen-locked toast instead of
			// closing the screen.
			if (state.isMuted()) {
				MediaPlayerController.showScreenLockedToast(this);
			} else {
				this.finish();
			}

		} else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU
				&& event.getAction() != KeyEvent.ACTION_UP) {// 菜单键
			playerFragment.onPlayerTapped();
		} else {
			res = super.dispatchKeyEvent(event);
		}

		return res;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Logger.info("VideoPlayerLandActivity",
				"--> onWindowFocusChanged hasFocus = " + hasFocus);
		hasWindowFocus = hasFocus;
		// The first focus gain after a restore builds the fragment from the saved arguments; every
		// other change, including losing focus, is forwarded to the existing fragment.
		if (hasFocus && needRestore) {
			createPlayerFragment(playArguments);
			needRestore = false;
		} else {
			playerFragment.onWindowFocusChanged2(hasFocus);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Logger.info("VideoPlayerLandActivity", "onConfigurationChanged");
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
		} else {
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Records the current start time as "playTime" in the same bundle used to create the
		// fragment, then saves that bundle so onCreate can rebuild playback from it.
		playArguments.putInt("playTime", VideoPlayerState.getInstance()
				.getStartTime());
		Logger.debug("VideoPlayerLandActivity", "onSaveInstanceState bundle 11 = "
				+ playArguments.toString());
		outState.putBundle("destroyBySys", playArguments);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.debug("VideoPlayerLandActivity", "onNewIntent");
		// New extras replace the stored arguments, so a later save and restore resumes the newest
		// video.
		playArguments = intent.getExtras();
		createPlayerFragment(playArguments);
	}
}
