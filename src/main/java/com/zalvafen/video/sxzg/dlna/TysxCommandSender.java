package com.zalvafen.video.sxzg.dlna;

import android.content.Context;

import com.zalvafen.upnp.controller.AVTransportController;
import com.zalvafen.video.sxzg.util.Logger;

/**
 * The push screen's centre "OK" key in preview mode: tells the chosen TV to play what it holds.
 */
public class TysxCommandSender {

	private static TysxCommandSender instance;

	private TysxCommandSender() {
	}

	public static synchronized TysxCommandSender getInstance(Context context) {
		if (instance == null) {
			instance = new TysxCommandSender();
		}
		return instance;
	}

	public void sendDlanCommand() {
		final AVTransportController transport = DlnaPushPresenter.getInstance().getAvTransport();
		if (transport == null) {
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				try {
					transport.playDefault();
				} catch (Exception e) {
					Logger.error("TysxCommandSender", "play failed: " + e.getMessage());
				}
			}
		}).start();
	}
}
