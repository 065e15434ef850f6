package com.zalvafen.video.sxzg.dlna;

import android.content.Context;

import com.zalvafen.upnp.MediaControlPoint;

/**
 * Push-to-TV entries of the settings and the player menu: whether a TV (UPnP renderer) has been
 * found, and the picker of the found ones.
 */
public class DlanHelper {

	public interface ChooseListener {
		void onDeviceSelected(int res);

		void onNoDevice();
	}

	public static boolean isDlanAvailable() {
		return MediaControlPoint.getRenderers() != null && !MediaControlPoint.getRenderers().isEmpty();
	}

	/** The listener's caller authorises and pushes itself, so the picker does not start the push. */
	public static void showChooseDialog(Context context, ChooseListener listener) {
		DlnaPushPresenter.getInstance().showRenderPicker(MediaControlPoint.getRenderers(), listener, false, context);
	}
}
