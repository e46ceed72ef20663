// Stand-in for the Facebook SDK's entry point (a sign-in service that is not rebuilt here): nothing to initialise.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
	/**
	 * Does nothing, unlike the Facebook SDK's setup.
	 */
	public static void sdkInitialize(Context context) {
	}
}
