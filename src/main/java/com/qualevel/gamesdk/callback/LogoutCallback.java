/*
 * A single hook, onFinished, which takes no result at all.
 */
package com.qualevel.gamesdk.callback;

public interface LogoutCallback {
	void onFinished();
}
