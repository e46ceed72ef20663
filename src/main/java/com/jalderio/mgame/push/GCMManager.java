package com.jalderio.mgame.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.jalderio.mgame.util.Logger;

/**
 * Push registration: starts RegistrationIntentService when Play services are present and,
 * from then on while the activity is resumed, listens for its completion.
 */
public class GCMManager {
	private Activity mActivity;
	/**
	 * Guards against a second registration when Create and then onResume both register.
	 */
	private boolean mReceiverRegistered;
	private BroadcastReceiver mRegistrationReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.d("GCM token sent:" + intent.getBooleanExtra(RegistrationIntentService.SENT_TOKEN, false));
		}
	};

	public GCMManager(Activity activity) {
		mActivity = activity;
	}

	public void Create() {
		int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mActivity);
		if (status != ConnectionResult.SUCCESS) {
			// Any status but SUCCESS stops here: no receiver and no service.
			Logger.d("GCM: Play services not available:" + status);
			return;
		}
		// Unity may ask for push (30000) after onResume: listen from here, or the completion is missed.
		onResume();
		mActivity.startService(new Intent(mActivity, RegistrationIntentService.class));
	}

	public void onResume() {
		if (!mReceiverRegistered) {
			LocalBroadcastManager.getInstance(mActivity).registerReceiver(mRegistrationReceiver,
					new IntentFilter(RegistrationIntentService.REGISTRATION_COMPLETE));
			mReceiverRegistered = true;
		}
	}

	public void onPause() {
		LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mRegistrationReceiver);
		// Cleared so the next onResume registers again.
		mReceiverRegistered = false;
	}
}
