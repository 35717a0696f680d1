// Stand-in for the Facebook SDK 3 HttpMethod (the SDK can't be had here): the one method the game
// uses.
package com.facebook;

/**
 * The SDK's HttpMethod also has GET and DELETE.
 */
public enum HttpMethod {
	POST
}
