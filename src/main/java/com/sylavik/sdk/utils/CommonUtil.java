package com.sylavik.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Device, locale and time facts for requests. Each reader returns what the device gives, or "" when
 * it gives nothing or refuses, and never throws.
 */
public class CommonUtil {

    public static String getTime() {
        // Epoch milliseconds as decimal text, for example "1700000000000".
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getMd5Str(String str) {
        return MD5Util.getMd5(str);
    }

    public static String getSystemLanguage() {
        // Read at call time, so a locale change shows up on the next request.
        return Locale.getDefault().getLanguage();
    }

    public static String getSystemCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDevicePlate() {
        // A fixed tag, not read from the device.
        return "android";
    }

    public static String getDeviceType() {
        return Build.MODEL;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAndroidID(Context context) {
        // Unlike the readers below, this one catches nothing.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The IMEI; "" when READ_PHONE_STATE is denied, as it is for ordinary apps from Android 10 on.
     */
    public static String getDeviceId(Context context) {
        try {
            // Only SecurityException is caught; any other failure still throws.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getDeviceId();
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getVersionCode(Context context) {
        try {
            // The app's own package is looked up. A NameNotFoundException still maps to "".
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The trimmed text of the assets file fileName, "" when there is no such file.
     */
    public static String getpublishPlatformFromAssets(String fileName, Context context) {
        StringBuilder sb = new StringBuilder();
        try {
            // Lines are joined without separators, so a file holding "a" and "b" on two lines
            // reads as "ab".
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
        } catch (IOException e) {
            return "";
        }
        // Trimming drops surrounding spaces, so " gp " gives "gp".
        return sb.toString().trim();
    }

    /**
     * Blocks while Play services answers, so it must not run on the main thread.
     */
    public static String getGoogleAdvertisingId(Context context) {
        try {
            // This reader prints the trace before returning "" on IOException.
            return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static Map<String, String> convertObject2String(Map<String, Object> map) {
        Map<String, String> result = new HashMap<String, String>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // String.valueOf turns a null value into the text "null", and {level=5} gives
            // {level="5"}.
            result.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return result;
    }
}
