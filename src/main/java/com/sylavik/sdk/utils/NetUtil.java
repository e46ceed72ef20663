package com.sylavik.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

    /**
     * The answer of one request: the parsed body, or a message to show.
     */
    public interface DataCallback<T> {
        /**
         * result can be null; implementations check it themselves, as EnterServerCallback does.
         */
        void callbackSuccess(T result);

        void callbackError(String errorMessage);
    }

    /**
     * The type name of the active network, e.g. "WIFI" or "MOBILE"; "" when there is none or
     * ACCESS_NETWORK_STATE is denied.
     */
    public static String getNetWorkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Null when no network is active, which gives "".
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info == null ? "" : info.getTypeName();
        } catch (SecurityException e) {
            return "";
        }
    }
}
