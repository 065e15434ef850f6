package com.zalvafen.video.sxzg.util;

/**
 * A failed server call: the gateway's error code and message, or the local cause.
 */
public class ApiException extends Exception {

	private static final long serialVersionUID = 1L;

	/** The code of a call that did not reach the server or got no answer. */
	public static final int NETWORK_ERROR = 926;

	private int code;

	public ApiException(int code) {
		super("error " + code);
		this.code = code;
	}

	public ApiException(String msg, int code) {
		super(msg);
		this.code = code;
	}

	public ApiException(Throwable cause) {
		super(cause == null ? null : cause.getMessage(), cause);
	}

	public int getCode() {
		return code;
	}
}
