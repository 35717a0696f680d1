// Stand-in for the Facebook SDK 3 Response (the SDK can't be had here): the outcome of a Request.
package com.facebook;

public class Response {
	private final String error;

	Response(String error) {
		this.error = error;
	}

	/** Null when the request succeeded, else what went wrong. */
	public String getError() {
		return error;
	}
}
