/*
 * Gives a second set of static names for the time, hash, locale, version and asset readers. Each
 * of these forwards to CommonUtil or MD5Util, so its results and its "" fallbacks match those
 * classes; only showToast has a body of its own.
 */
package com.sylavik.sdk.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * The names some callers use for CommonUtil's readers; each delegates to the one implementation.
 */
public class CommonUtils {

    public static String getSystemTimeMillis() {
        return CommonUtil.getTime();
    }

    /**
     * Calls MD5Util directly, as CommonUtil.getMd5Str also does, so both names give the same
     * lower-case hex digest.
     */
    public static String getMd5EncryptionStr(String str) {
        return MD5Util.getMd5(str);
    }

    public static String getSystemLanguage() {
        return CommonUtil.getSystemLanguage();
    }

    public static String getSystemCountry() {
        return CommonUtil.getSystemCountry();
    }

    public static String getOSVersion() {
        return CommonUtil.getOSVersion();
    }

    public static String getVersionCode(Context context) {
        return CommonUtil.getVersionCode(context);
    }

    public static String getpublishPlatformFromAssets(String fileName, Context context) {
        return CommonUtil.getpublishPlatformFromAssets(fileName, context);
    }

    /**
     * Must run on a thread with a Looper, normally the main thread, because Toast.makeText needs
     * one.
     */
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
