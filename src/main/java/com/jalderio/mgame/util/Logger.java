package com.jalderio.mgame.util;

import android.util.Log;

public class Logger {
	/**
	 * Every message sent through d is logged under this one tag.
	 */
	public static final String TAG = "mgame";

	public static void d(String msg) {
		// Log.d rejects a null message, and callers pass values such as an SDK error text as is.
		Log.d(TAG, String.valueOf(msg));
	}
}
