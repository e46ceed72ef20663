/*
 * Tag helpers: a class's tag is its simple name, passed unchanged to Log.d.
 */
package com.mimetra.sdk.utils;

import android.util.Log;

public class LogUtils {

	public static String makeLogTag(String tag) {
		return tag;
	}

	public static String makeLogTag(Class<?> cls) {
		return makeLogTag(cls.getSimpleName());
	}

	public static void LOGD(final String tag, String message) {
		Log.d(tag, message);
	}
}
