package com.huawei.hms.support.api.game.a;

import android.app.Activity;
import android.content.Context;

/**
 * Follows the small window's removal: while the game box shows its own buoy, asks it to finish
 * that too.
 */
public class a {

    private static final a b = new a();

    public static a a() {
        return b;
    }

    public void b(Activity activity) {
        // A null activity is ignored.
        if (activity != null && k.a().g()) {
            k.a().a((Context) activity);
        }
    }
}
