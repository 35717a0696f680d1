// Stand-in for the Facebook SDK 3 RequestAsyncTask (the SDK can't be had here): the request runs
// after execute() returns and its callback is told on the main thread, as the SDK does.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

public class RequestAsyncTask {
	private final Request request;

	public RequestAsyncTask(Request request) {
		this.request = request;
	}

	public RequestAsyncTask execute() {
		// The request also runs on the main thread; the SDK's task runs it in the background.
		new Handler(Looper.getMainLooper()).post(() -> request.callback.onCompleted(request.execute()));
		return this;
	}
}
