package com.zalvafen.video.sxzg.listener;

import android.os.Bundle;

/** Told the extras of a picked programme or channel, to play it. */
public interface BundleListener {
	void onBundleSelected(Bundle bundle);

	default void onBundleReady(Bundle bundle) {
		onBundleSelected(bundle);
	}

	default void play(Bundle bundle) {
		onBundleSelected(bundle);
	}
}
