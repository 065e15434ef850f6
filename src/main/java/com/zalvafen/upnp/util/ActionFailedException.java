package com.zalvafen.upnp.util;

/**
 * The device refused the action or did not answer it.
 */
public class ActionFailedException extends Exception {
	public ActionFailedException(String action, String service) {
		super(service + " action " + action + " failed");
	}
}
