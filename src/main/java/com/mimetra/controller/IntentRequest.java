package com.mimetra.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.sylavik.sdk.data.UserInformation;

/**
 * Reads the intent that launched the game: a deep link (the intent's data) is kept in
 * UserInformation, whose requests send it as Isdblink and deepLinkURL until the next login.
 */
public class IntentRequest {

	private static final String TAG = "IntentRequest";

	public IntentRequest(Activity activity) {
	}

	public void handleInboundIntent(Intent intent) {
		Uri data = intent.getData();
		// Only a launch carrying data counts as a deep link. A plain launch leaves earlier values
		// as they were.
		if (data != null) {
			Log.d(TAG, "deep link:" + data);
			UserInformation.getInstance().setDeeplinkType(1);
			UserInformation.getInstance().setDeepLinkURL(data.toString());
		}
	}
}
