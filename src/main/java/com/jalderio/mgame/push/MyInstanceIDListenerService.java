/*
 * Logs each Firebase instance ID token refresh and starts RegistrationIntentService in response.
 */
package com.jalderio.mgame.push;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyInstanceIDListenerService extends FirebaseInstanceIdService {
    private static final String TAG = "GCM";

    @Override
    public void onTokenRefresh() {
        Log.d(TAG, "onTokenRefresh");
        startService(new Intent(this, RegistrationIntentService.class));
    }
}
