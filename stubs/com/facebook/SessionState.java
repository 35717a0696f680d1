// Stand-in for the Facebook SDK 3 SessionState (the SDK can't be had here): the states an open
// session reports.
package com.facebook;

/**
 * The SDK also has CREATED, CREATED_TOKEN_LOADED, OPENING, CLOSED_LOGIN_FAILED and CLOSED.
 */
public enum SessionState {
	OPENED,
	OPENED_TOKEN_UPDATED
}
