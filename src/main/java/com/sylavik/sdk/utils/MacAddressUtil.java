package com.sylavik.sdk.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class MacAddressUtil {

    /**
     * The Wi-Fi MAC address the device reports (a fixed dummy from Android 6 on); "" without Wi-Fi
     * or without ACCESS_WIFI_STATE.
     */
    public static String getMacAddress(Context context) {
        try {
            // The application context is used because an activity context held by WifiManager can
            // leak on older Android versions.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // A null manager or null connection info both give "".
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            return info == null ? "" : info.getMacAddress();
        } catch (SecurityException e) {
            return "";
        }
    }
}
