package com.huawei.hms.support.api.game.d;

/**
 * The two names the buoy's event reports start with: the API and its version.
 */
public class d {

    public static String a() {
        // Fixed values, the same on every call.
        return "game";
    }

    public static String b() {
        return "1";
    }
}
