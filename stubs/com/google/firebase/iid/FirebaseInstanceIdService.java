// Stand-in for Firebase's push-token service (com.google.firebase.iid.FirebaseInstanceIdService):
// a Service whose onTokenRefresh subclasses override. The stand-in's token never changes, so
// nothing here calls it.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

	public void onTokenRefresh() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
