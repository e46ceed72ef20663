package com.huawei.hms.support.api.game.a;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The small window's stored position as ratios of the screen, -1 when none is stored.
 */
class aa {

    private final SharedPreferences c;

    private aa(Context context) {
        // Both values live in the "hms_game_buoy" preferences.
        c = context.getSharedPreferences("hms_game_buoy", Context.MODE_PRIVATE);
    }

    static aa a(Context context) {
        return new aa(context);
    }

    float a() {
        // -1 cannot be a ratio of the screen, so it marks a missing value; note a() is y and b()
        // is x.
        return c.getFloat("y", -1);
    }

    float b() {
        return c.getFloat("x", -1);
    }
}
