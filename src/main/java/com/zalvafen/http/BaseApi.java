package com.zalvafen.http;

/**
 * A service whose requests are queued under their request codes.
 */
public interface BaseApi {

	/** Cancels the queued requests tagged with requestCode. */
	void cancelRequest(int requestCode);
}
