// Stand-in for the Facebook SDK 3 Request (the SDK can't be had here): a POST adds its parameters
// to an in-memory graph, Request.posts, which a test can read.
package com.facebook;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Request {
	/** Everything posted, by graph path ("me/feed" is the user's feed). Guarded by itself. */
	public static final Map<String, List<Bundle>> posts = new HashMap<>();

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	final Callback callback;

	public interface Callback {
		void onCompleted(Response response);
	}

	// POST is the only method here, so httpMethod is not kept
	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.callback = callback;
	}

	/** Posting needs an open session holding publish_actions, as on Facebook. */
	Response execute() {
		if (session == null || !session.isOpened() || !session.getPermissions().contains("publish_actions")) {
			return new Response("The user has not granted publish_actions");
		}
		// Unlike the SDK, nothing is sent; the post is only kept in posts.
		synchronized (posts) {
			List<Bundle> list = posts.get(graphPath);
			if (list == null) posts.put(graphPath, list = new ArrayList<>());
			list.add(new Bundle(parameters));
		}
		return new Response(null);
	}
}
