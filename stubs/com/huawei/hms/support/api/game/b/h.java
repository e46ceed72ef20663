/*
 * Stand-in for the HMS game service's bridge to the game box app (a host program that is not
 * rebuilt here). It answers each request on the main looper as an installed game box would; what
 * the game box answers is set only by tests, through its static fields.
 */
package com.huawei.hms.support.api.game.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class h {

    /** The retCode answered to show and finish requests (0 done, 2 closed); null answers without one. */
    public static Integer retCode = 0;

    /** Whether the game box has news for the player (the red dot): 1 yes, 0 no. */
    public static int isNeedRed = 0;

    private static final h a = new h();

    private n c;

    private n d;

    private com.huawei.hms.support.api.game.b.a.a_2 e;

    public static h c() {
        return a;
    }

    /** Listener of a lost connection (the stand-in's game box stays connected). */
    public void a(n listener) {
        c = listener;
    }

    public void b(n listener) {
        d = listener;
    }

    /** Listener of the player's sub-account switches made in the game box. */
    public void a(com.huawei.hms.support.api.game.b.a.a_2 listener) {
        e = listener;
    }

    /** Shows the game box's buoy. */
    public void a(Context context, q.a callback, int gameAuthSign, String clientId, String accessToken,
            String appId) {
        a(callback, retCode == null ? "{}" : "{\"retCode\":" + retCode + "}");
    }

    /** Finishes the game box's buoy. */
    public void a(Context context, q.a callback, String clientId, String accessToken, String appId) {
        a(callback, retCode == null ? "{}" : "{\"retCode\":" + retCode + "}");
    }

    /** Asks whether the buoy shows the red dot. */
    public void b(Context context, q.a callback, String clientId, String accessToken, String appId) {
        a(callback, "{\"isNeedRed\":" + isNeedRed + "}");
    }

    private void a(final q.a callback, final String resp) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.a(0, resp);
            }
        });
    }
}
