package com.jalderio.mgame.push;

public class MyInstanceIDListenerService {
    private static final String TAG = "GCM";

    public MyInstanceIDListenerService() {
        throw new Error("Unresolved compilation problems: \n\tThe import com.google.firebase.iid.FirebaseInstanceIdService cannot be resolved\n\tFirebaseInstanceIdService cannot be resolved to a type\n\tThe method onTokenRefresh() of type MyInstanceIDListenerService must override or implement a supertype method\n\tThe constructor Intent(MyInstanceIDListenerService, Class<RegistrationIntentService>) is undefined\n\tThe method startService(Intent) is undefined for the type MyInstanceIDListenerService\n");
    }

    public void onTokenRefresh() {
        throw new Error("Unresolved compilation problems: \n\tThe method onTokenRefresh() of type MyInstanceIDListenerService must override or implement a supertype method\n\tThe constructor Intent(MyInstanceIDListenerService, Class<RegistrationIntentService>) is undefined\n\tThe method startService(Intent) is undefined for the type MyInstanceIDListenerService\n");
    }
}
