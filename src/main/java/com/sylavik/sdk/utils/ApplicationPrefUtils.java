/*
 * Wraps the app's default SharedPreferences with static get and set pairs, one fixed key per
 * stored value. String getters return null and boolean getters return false when nothing has been
 * written. Every setter calls commit, so the write happens on the calling thread and its boolean
 * result is ignored. UserInformation reads the advertising ID and the publish platform from here,
 * and writes the platform back after a manifest lookup.
 */
package com.sylavik.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mimetra.sdk.utils.LogUtils;

public class ApplicationPrefUtils {

    private static final String TAG = LogUtils.makeLogTag(ApplicationPrefUtils.class);
    /**
     * These strings are the actual key names in the preferences file, so renaming one makes any
     * value stored under the old name unreachable.
     */
    private static final String PREFIX_ANDROIDID = "ANDROIDID";
    private static final String PREFIX_UNENCRYPTION_ANDROIDID = "UEANDROIDID";
    private static final String PREFIX_GOOGLE_ID = "ADID";
    private static final String PREFIX_LOGIN_ID = "LOGINID";
    private static final String PREFIX_DEVICE_TYPE = "DEVICE_TYPE";
    private static final String PREFIX_IMEI = "IMEI";
    private static final String PREFIX_FIRSTSTART = "FIRST_START";
    private static final String PREFIX_FIRSTSTART_TIME = "FIRST_START_TIME";
    private static final String PREFIX_RETENTION_1 = "RATE1DAY_FLAG";
    private static final String PREFIX_RETENTION_3 = "RATE3DAY_FLAG";
    private static final String PREFIX_SERVERCODE = "SERVER_CODE";
    private static final String PREFIX_PUBLISH_PLATFORM = "PUBLISH_PLATFORM";


    /**
     * The default preferences are fetched on every call; this class holds no reference of its own.
     */
    private static SharedPreferences getSharedPreferences(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Joins the prefix and the account name with no separator, so ("u1", "LOGINID") gives
     * "LOGINIDu1".
     */
    private static String makeAccountSpecificPrefKey(final String accountName, final String prefix) {
        return prefix + accountName;
    }

    public static void setDeviceType(final Context context, final String phoneModel) {
        final SharedPreferences sp = getSharedPreferences(context);
        // commit writes synchronously, so calling any of these setters on the main thread blocks
        // it until the write completes.
        sp.edit().putString(PREFIX_DEVICE_TYPE, phoneModel).commit();
    }

    public static String getDeviceType(final Context context) {
        final SharedPreferences sp = getSharedPreferences(context);
        return sp.getString(PREFIX_DEVICE_TYPE, null);
    }

    public static void setGoogleAdveriseId(final Context context, final String gpid) {
        final SharedPreferences sp = getSharedPreferences(context);
        sp.edit().putString(PREFIX_GOOGLE_ID, gpid).commit();
    }

    public static String getGoogleAdveriseId(final Context context) {
        final SharedPreferences sp = getSharedPreferences(context);
        return sp.getString(PREFIX_GOOGLE_ID, null);
    }

    public static void setDirectLoginId(final Context context, final String loginId) {
        final SharedPreferences sp = getSharedPreferences(context);
        sp.edit().putString(PREFIX_LOGIN_ID, loginId).commit();
    }

    public static String getDirectLoginId(final Context context) {
        final SharedPreferences sp = getSharedPreferences(context);
        return sp.getString(PREFIX_LOGIN_ID, null);
    }

    public static void setUEAndroidId(final Context context, final String ueAndroidId) {
        final SharedPreferences sp = getSharedPreferences(context);
        sp.edit().putString(PREFIX_UNENCRYPTION_ANDROIDID, ueAndroidId).commit();
    }

    public static String getUEAndroidId(final Context context) {
        final SharedPreferences sp = getSharedPreferences(context);
        return sp.getString(PREFIX_UNENCRYPTION_ANDROIDID, null);
    }

    public static void setAndroidId(final Context context, final String AndroidId) {
        final SharedPreferences sp = getSharedPreferences(context);
        sp.edit().putString(PREFIX_ANDROIDID, AndroidId).commit();
    }

    public static String getAndroidId(final Context context) {
        final SharedPreferences sp = getSharedPreferences(context);
        return sp.getString(PREFIX_ANDROIDID, null);
    }

    public static void setDeviceIMEI(final Context context, final String IMEI) {
        final SharedPreferences sp = getSharedPreferences(context);
        sp.edit().putString(PREFIX_IMEI, IMEI).commit();
    }

    public static String getDeviceIMEI(final Context context) {
        final SharedPreferences sp = getSharedPreferences(context);
        return sp.getString(PREFIX_IMEI, null);
    }

    public static void setFirstStartFlag(final Context context, final boolean firstStartReported) {
        final SharedPreferences sp = getSharedPreferences(context);
        sp.edit().putBoolean(PREFIX_FIRSTSTART, firstStartReported).commit();
    }

    /**
     * Defaults to false, so a fresh install reads as "first start not yet recorded" until
     * setFirstStartFlag(true) is called.
     */
    public static boolean getFirstStartFlag(final Context context) {
        final SharedPreferences sp = getSharedPreferences(context);
        return sp.getBoolean(PREFIX_FIRSTSTART, false);
    }

    public static void setFirstStartTime(final Context context, final String firstRuntime) {
        final SharedPreferences sp = getSharedPreferences(context);
        sp.edit().putString(PREFIX_FIRSTSTART_TIME, firstRuntime).commit();
    }

    public static String getFirstStartTime(final Context context) {
        final SharedPreferences sp = getSharedPreferences(context);
        return sp.getString(PREFIX_FIRSTSTART_TIME, null);
    }

    public static void setRATE1DAY_FLAG(final Context context, final boolean sendFlag) {
        final SharedPreferences sp = getSharedPreferences(context);
        sp.edit().putBoolean(PREFIX_RETENTION_1, sendFlag).commit();
    }

    /**
     * Like the three-day flag, this defaults to false until a setter stores true.
     */
    public static boolean getRATE1DAY_FLAG(final Context context) {
        final SharedPreferences sp = getSharedPreferences(context);
        return sp.getBoolean(PREFIX_RETENTION_1, false);
    }

    public static void setRATE3DAY_FLAG(final Context context, final boolean sendFlag) {
        final SharedPreferences sp = getSharedPreferences(context);
        sp.edit().putBoolean(PREFIX_RETENTION_3, sendFlag).commit();
    }

    public static boolean getRATE3DAY_FLAG(final Context context) {
        final SharedPreferences sp = getSharedPreferences(context);
        return sp.getBoolean(PREFIX_RETENTION_3, false);
    }

    public static void setServerCode(final Context context, final String serverCode) {
        final SharedPreferences sp = getSharedPreferences(context);
        sp.edit().putString(PREFIX_SERVERCODE, serverCode).commit();
    }

    public static String getServerCode(final Context context) {
        final SharedPreferences sp = getSharedPreferences(context);
        return sp.getString(PREFIX_SERVERCODE, null);
    }

    public static String getPublishPlatform(final Context context) {
        final SharedPreferences sp = getSharedPreferences(context);
        return sp.getString(PREFIX_PUBLISH_PLATFORM, null);
    }

    /**
     * Passing null removes the key, because SharedPreferences treats putString with null as a
     * remove, and getPublishPlatform then returns null.
     */
    public static void setPublishPlatform(final Context context, String publishPlatform) {
        final SharedPreferences sp = getSharedPreferences(context);
        sp.edit().putString(PREFIX_PUBLISH_PLATFORM, publishPlatform).commit();
    }


}
