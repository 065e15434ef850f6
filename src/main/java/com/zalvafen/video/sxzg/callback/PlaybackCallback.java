package com.zalvafen.video.sxzg.callback;

/** The player controls that a pushed (TV) playback drives: enabled state, length and position in seconds. */
public interface PlaybackCallback {
	void setControlsEnabled(boolean enabled);

	void setSeekMax(int maxTime);

	void updateSeekProgress(int seekTime);

	default void setDuration(int duration) {
		setSeekMax(duration);
	}

	default void setPosition(int position) {
		updateSeekProgress(position);
	}
}
