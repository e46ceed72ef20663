/*
 * Runnable that k.a(Activity) posts to the UI thread to detach k's view from the activity's
 * WindowManager and reset it.
 */
package com.huawei.hms.support.api.game.a;

import android.app.Activity;

import com.huawei.hms.support.log.a_2;

class q implements Runnable {

    final k b;
    final Activity a_3;


    q(k manager, Activity activity) {
        this.b = manager;
        this.a_3 = activity;
    }

    @Override
    public void run() {
        try {
            a_2.a("FloatWindowManager", "removeSmallWindow");
            b.c(b.d(a_3)).removeView(b.b);
        } catch (Exception e) {
            a_2.a("FloatWindowManager", "removeSmallWindow exception:", e);

        }
        // Runs even after a failed removal, as do the resets, so the next k.b() builds a new view
        // and new params.
        com.huawei.hms.support.api.game.a.a.a().b(b.c_3);

        b.b = null;
        b.g = null;

    }
}
