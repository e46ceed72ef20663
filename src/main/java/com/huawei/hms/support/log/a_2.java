package com.huawei.hms.support.log;

import android.util.Log;

/**
 * Logging of the HMS game buoy: a info, b debug, d error.
 */
public class a_2 {

    public static void a(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * Logs at error level, unlike a(String, String).
     */
    public static void a(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public static void b(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg) {
        // Also error level, without a throwable.
        Log.e(tag, msg);
    }
}
