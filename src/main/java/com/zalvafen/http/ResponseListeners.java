package com.zalvafen.http;

/** The listener names some callers give {@link ApiRequest}'s listeners; they are the same types. */
public class ResponseListeners {

	/** Hears the answer's body as it came: {@link ApiRequest.ResponseListener2}. */
	public interface ResponseListener2 extends ApiRequest.ResponseListener2 {
	}
}
