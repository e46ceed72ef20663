// Stand-in for Google Play services' advertising-id client: one id per install, kept in the app's SharedPreferences.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
	private static final String PREFS = "gms_advertising_id";
	private static final String KEY_ID = "id";

	public static Info getAdvertisingIdInfo(Context context) throws IOException {
		// Missing Play services give IOException in this stub, unlike Play services, whose client
		// throws GooglePlayServicesNotAvailableException.
		if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
			throw new IOException("Google Play services not available");
		}
		synchronized (AdvertisingIdClient.class) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			String id = prefs.getString(KEY_ID, null);
			if (id == null) {
				id = UUID.randomUUID().toString();
				prefs.edit().putString(KEY_ID, id).commit();
			}
			return new Info(id);
		}
	}

	public static final class Info {
		private final String id;

		Info(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}
}
