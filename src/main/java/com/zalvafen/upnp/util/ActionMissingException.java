package com.zalvafen.upnp.util;

/**
 * The service does not offer the action.
 */
public class ActionMissingException extends Exception {
	public ActionMissingException(String action, String service) {
		super(service + " has no action " + action);
	}
}
