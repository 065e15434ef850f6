package com.zalvafen.http;

import com.zalvafen.video.sxzg.beans.Response;

/**
 * Receives the result of a request; requestCode tells the requests apart. A failure carries the
 * server's code and message.
 */
public abstract class ResponseCallback<T> {

	public void onPreRequest(int requestCode) {
	}

	public abstract void onRequestSuccess(int requestCode, T result);

	public abstract void onRequestFail(int requestCode, Response response);

	public void onAfterRequest(int requestCode, T result) {
	}

	public void onRequestCancel(int requestCode) {
	}
}
