package com.huawei.hms.support.api.game.a;

import android.view.WindowManager;

/**
 * Adds the small window to the window manager, on the UI thread.
 */
class o implements Runnable {

    final k a_3;
    final WindowManager b;

    o(k manager, WindowManager windowManager) {
        this.a_3 = manager;
        this.b = windowManager;
    }

    @Override
    public void run() {
        // A second add of a view already in the window manager throws.
        b.addView(a_3.b, a_3.g);
    }
}
