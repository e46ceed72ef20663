package com.huawei.hms.support.api.game.a;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * Screen metrics for placing the small window.
 */
class ab {

    /**
     * Static and false until a(Activity) runs, so until then the status bar is counted.
     */
    private static boolean e;

    /**
     * Notes whether the activity is full screen, where no status bar takes room.
     */
    static void a(Activity activity) {
        e = (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /**
     * Height of the status bar, 0 in full screen.
     */
    static int a(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An identifier of 0 means the framework has no such dimension, giving 0.
        return e || id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }

    static int b(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Default y: a quarter down the screen.
     */
    static int c(Context context) {
        // Integer division: a height of 1920 px gives 480.
        return b(context) / 4;
    }

    /**
     * Default x: the left edge.
     */
    static int d(Context context) {
        // The context is not used.
        return 0;
    }

    static int f(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
