// Stand-in for Google Play services' availability check: present unless a test says otherwise.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
	/** Whether Play services are on the device; only a test sets it to false. */
	public static boolean playServicesPresent = true;

	private static final GoogleApiAvailability instance = new GoogleApiAvailability();

	public static GoogleApiAvailability getInstance() {
		return instance;
	}

	public int isGooglePlayServicesAvailable(Context context) {
		return playServicesPresent ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
	}

	/** A missing Play services can't be installed from here: there is no store screen to resolve it. */
	public boolean isUserResolvableError(int errorCode) {
		return false;
	}
}
