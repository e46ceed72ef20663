/*
 * Receives an outcome as an int code plus a string map.
 */
package com.qualevel.gamesdk.callback;

import java.util.Map;

public interface InitCallback {
	void onResult(int code, Map<String, String> params);
}
