package com.zalvafen.upnp.util;

/**
 * The device lacks a service, or its URLs can't be resolved.
 */
public class ServiceException extends Exception {
	public ServiceException(String service, String message) {
		super(service + " service unavailable: " + message);
	}
}
