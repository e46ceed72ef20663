/*
 * Base for callbacks that receive a keyed result map and report a callback type.
 */
package com.mimetra.sdk.platform;

import java.util.Map;

public abstract class Game37Callback<T> {
	private UjoyCallbackType type;

	public UjoyCallbackType getCallbackType() {
		return type;
	}

	public abstract void callback(Map<String, T> returnData);

}
