/*
 * Gets a code and one result string rather than a map.
 */
package com.qualevel.gamesdk.callback;

public interface RequestGoogleSkuDetailCallback {
	void onResult(int code, String result);
}
