package com.huawei.hms.support.api.game.d;

import android.content.Context;

/**
 * Stores a value per key in the game's HMS preferences.
 */
public class c {

    private static final c b = new c();

    public static c a() {
        return b;
    }

    public void a(Context context, String key, String value) {
        // commit() writes synchronously, so the value is stored when this returns.
        context.getSharedPreferences("hms_game", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
