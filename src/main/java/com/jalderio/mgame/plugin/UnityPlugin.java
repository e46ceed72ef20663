package com.jalderio.mgame.plugin;

import android.os.Handler;
import android.os.Message;

/**
 * Entry point for Unity's scripts: each call becomes one message on sdkHandler, which
 * UnityTestActivity sets in onCreate and handles on the main thread.
 */
public class UnityPlugin {
	public static Handler sdkHandler;

	public static void SendMessageToSDK(int what, String obj) {
		// sdkHandler must be set first: sendToTarget on a message without a target throws
		// NullPointerException.
		Message.obtain(sdkHandler, what, obj).sendToTarget();
	}
}
