// Stand-in for the Facebook SDK's entry point (a sign-in service that is not rebuilt here): records that it was initialised.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
	/** The application context of the last sdkInitialize call; null until then. */
	public static Context applicationContext;

	public static void sdkInitialize(Context context) {
		applicationContext = context.getApplicationContext();
	}
}
