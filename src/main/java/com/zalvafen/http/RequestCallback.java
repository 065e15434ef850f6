package com.zalvafen.http;

import com.zalvafen.video.sxzg.beans.Response;

/**
 * A {@link ResponseCallback} that ignores what it does not override.
 */
public abstract class RequestCallback<T> extends ResponseCallback<T> {

	@Override
	public void onRequestSuccess(int requestCode, T result) {
	}

	@Override
	public void onRequestFail(int requestCode, Response response) {
	}
}
