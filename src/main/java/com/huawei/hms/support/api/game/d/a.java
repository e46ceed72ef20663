package com.huawei.hms.support.api.game.d;

import android.content.Context;

import com.huawei.hms.support.log.a_2;

/**
 * Reports the buoy's events (an event id and its value).
 */
public class a {

    private static final a b = new a();

    public static a a() {
        return b;
    }

    public void a(Context context, String eventId, String value) {
        // Only logs, at info level, as the package name, then id:value.
        a_2.a("GameEvent", context.getPackageName() + " " + eventId + ":" + value);
    }
}
