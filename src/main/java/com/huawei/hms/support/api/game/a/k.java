/*
 * Process-wide floating-window controller, reached through a(), that keeps an activity and three
 * credential strings, builds a small view of type u at a position from d() and e(), and adds it
 * through the activity's WindowManager on the UI thread. Credentials must be stored with
 * a(Activity, ...) before b() runs, and b() must take its create branch before any message is
 * sent, because only that branch builds the main-looper handler k_2. The JSON callbacks update j
 * and l and post what 1 or 2 to k_2, while a(Activity) removes the view through q. The lock o
 * guards creating b and checking it before removal.
 */
package com.huawei.hms.support.api.game.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import com.huawei.hms.support.log.a_2;

import org.json.JSONException;
import org.json.JSONObject;

public class k {

    private boolean i = false;

    /**
     * Set true by retCode 0 and false by retCode 2 in the show callback, false again by k() or a
     * finish retCode of 2; exposed through g().
     */
    private boolean j = false;

    private Handler k_2;

    WindowManager.LayoutParams g;

    u b;

    private boolean n = false;

    Activity c_3;

    /**
     * -1 means unset, as k() resets it; a(String) and a(int) write it, and m() treats only 0 as
     * true.
     */
    private int l = -1;

    private boolean m = false;

    /**
     * Threshold for a(Context) and b(Context): the value looked up for the package must be at
     * least this for the remote call to go ahead; it defaults to 0.
     */
    private int f;

    String a_3;

    private String e;

    private String d_3;

    /**
     * Eagerly built instance that a() returns, so the static callers and the callbacks all share
     * its fields.
     */
    private static k h_2 = new k();

    /**
     * Listener that b() registers through h.c().b(...) each time it creates the view.
     */
    private static com.huawei.hms.support.api.game.b.n q =
            new m();

    /**
     * Lock for b, taken when b() creates the view and when a(Activity) checks it before removal.
     */
    private Object o = new Object();

    public static k a() {
        return h_2;
    }

    private WindowManager.LayoutParams l() {

        // Wrap-content application window that never takes key focus, so input keeps going to the
        // activity's own window, drawn with a translucent pixel format.
        return new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
    }

    public void a(Activity activity, String clientId, String accessToken, String appId) {
        this.c_3 = activity;
        this.d_3 = clientId;
        this.e = accessToken;
        this.a_3 = appId;
    }

    public void b(Activity activity, String clientId, String accessToken, String appId) {
        a(activity, clientId, accessToken, appId);
        b();
    }

    public void b() {
        // A missing or finishing activity aborts before anything is created or registered.
        if (c_3 == null || c_3.isFinishing()) {
            a_2.d("FloatWindowManager", "context is null");
            return;
        }
        // a().i() reads n; when it is set no view is built here, and c.a() only gets the n
        // callback if its check on the activity returns true.
        if (a().i()) {
            a_2.a("FloatWindowManager", "smallWindow is auto hide");
            if (com.huawei.hms.support.api.game.a.c.a().a(c_3)) {
                com.huawei.hms.support.api.game.a.c.a().a(new n(this));
            }
        } else {
            a_2.a("FloatWindowManager", "createSmallWindow");
            ab.a(c_3);
            // Rebuilds k_2 on the activity's main looper before the callbacks registered below can
            // send anything.
            e(c_3);
            // Params are reused across calls and only rebuilt after q clears g, so d() and e() are
            // read once per view.
            if (g == null) {
                g = l();
                g.gravity = Gravity.LEFT | Gravity.TOP;
                g.x = d();
                g.y = e();
                g.setTitle("com.huawei.hms.game.circle");
            }

            // d() returns the same context, so this is the activity's own WindowManager.
            WindowManager windowManager = c(d(c_3));
            synchronized (o) {
                // Under o, a call made while b is set only logs, so a second view is not built.
                if (b != null) {
                    a_2.a("FloatWindowManager", "smallWindow has exits");
                } else {
                    b = new u(c_3);
                    b.a(g);
                    b.a();

                    a_2.a("FloatWindowManager", "add small window:" + g.x + ","
                            + g.y);
                    // The add is posted to the UI thread through o; b is already assigned, so a
                    // concurrent b() sees it even before the add runs.
                    c_3.runOnUiThread(new o(this, windowManager));

                    // Registers p under the finish-dialog key, then sets q and p as h.c()
                    // listeners.
                    com.huawei.hms.support.api.game.b.a.a().a("finishBuoyDialog",
                            new p(this));

                    com.huawei.hms.support.api.game.b.h.c().b(q);
                    com.huawei.hms.support.api.game.b.h.c().a(p);
                }
            }
        }
    }

    public void a(Activity activity) {
        // Clears the request flag before tearing anything down.
        a(false);

        if (n) {
            com.huawei.hms.support.api.game.a.c.a().b();
        }
        synchronized (o) {
            // Removal runs later on the UI thread in q, which nulls b and g; until then b stays
            // set.
            if (b != null) {
                activity.runOnUiThread(new q(this, activity));
            }
        }
    }

    public void c() {
        a(c_3);
    }

    public void a(Context context, int gameAuthSign) {
        // Passes callback b and the stored credentials; results arrive in b.a(int, String).
        com.huawei.hms.support.api.game.b.h.c().a(context, new b(), gameAuthSign, d_3, e,
                a_3);
        // c receives the sub-account switch results.
        com.huawei.hms.support.api.game.b.h.c().a(new c());
    }

    public void a(Context context) {
        com.huawei.hms.c.g gsp = new com.huawei.hms.c.g(context);
        int version = gsp.b("com.huawei.gamebox");
        // Only a value at or above f sends the request, with a as callback; below it nothing
        // happens, unlike b(Context).
        if (version >= f) {
            com.huawei.hms.support.api.game.b.h.c().a(
                    context, new a(), d_3, e, a_3);
        }
    }

    public void b(Context context) {
        com.huawei.hms.c.g gsp = new com.huawei.hms.c.g(context);
        int version = gsp.b("com.huawei.gamebox");
        // Below f the status is forced: with f = 5 and a value of 4, a(0) sets l to 0 and m()
        // passes true to the view.
        if (version >= f) {
            com.huawei.hms.support.api.game.b.h.c().b(
                    context, r, d_3, e, a_3);
        } else {
            a().a(0);
        }
    }

    private class c
            implements
            com.huawei.hms.support.api.game.b.a.a_2 {
        @Override
        public void a(int status, String resp) {
            // Any non-empty resp is stored as the player id whatever the status, then c(null) is
            // called on ui.a.a.
            if (TextUtils.isEmpty(resp))
                return;
            a_2.a("FloatWindowManager", "[switchGameSubAccount] result:" + resp);
            com.huawei.hms.support.api.game.d.c.a().a(c_3, "hms.game.sp.playerId", resp);
            com.huawei.hms.support.api.game.ui.a.a.a().c(null);
        }

    }

    class b implements com.huawei.hms.support.api.game.b.q.a {

        private b() {
        }

        @Override
        public void a(int result, String resp) {
            a_2.b("FloatWindowManager", "showGameboxBuoyWindow onResult:" + result + ", data:" + resp);
            // Only result 0 with a non-empty body is parsed; getInt throws JSONException when
            // retCode is missing or not a number, and that is only logged.
            if (result == 0) {
                if (!TextUtils.isEmpty(resp)) {
                    try {
                        int retCode;
                        JSONObject dataJson = null;
                        dataJson = new JSONObject(resp);
                        retCode = dataJson.getInt("retCode");
                        // Reports an event with two d.d values and retCode joined by '|' before
                        // acting on the code.
                        com.huawei.hms.support.api.game.d.a.a().a(c_3,
                                "15150107", com.huawei.hms.support.api.game.d.d.a() + "|"
                                        + com.huawei.hms.support.api.game.d.d.b() + "|" + retCode);

                        // 0 sets j and 2 clears it, and both then post what 1; 1 and any other
                        // code leave j as it is.
                        switch (retCode) {
                            case 0: {
                                j = true;
                                Message msg = new Message();
                                msg.what = 1;
                                k_2.sendMessage(msg);
                                break;
                            }
                            case 1:
                                break;
                            case 2: {
                                j = false;
                                Message msg = new Message();
                                msg.what = 1;
                                k_2.sendMessage(msg);
                                break;
                            }
                        }
                    } catch (JSONException e) {
                        a_2.a("FloatWindowManager", "showGameboxBuoyWindow onResult JSONException:",
                                e);
                    }
                }
            }

            // Checked apart from the branch above: result 10 runs t on the UI thread if an
            // activity is stored.
            if (result == 10) {
                a_2.d("FloatWindowManager", "Bind higame failed.");

                if (c_3 != null) {
                    c_3.runOnUiThread(new t(this));
                }
            }
        }

    }

    void a(String str) {

        try {
            JSONObject object = new JSONObject(str);

            // A missing key throws JSONException; either caught exception is only logged and
            // leaves l unchanged.
            int isNeedRed = object.getInt("isNeedRed");

            a_2.a("FloatWindowManager", "getBuoyRedInfo isNeedRed:" + isNeedRed);

            // Written on the instance from a(), then what 2 is posted to k_2.
            a().l = isNeedRed;
            Message msg = new Message();
            msg.what = 2;
            k_2.sendMessage(msg);

        } catch (JSONException e) {
            a_2.a("FloatWindowManager", "getBuoyRedInfo resp exception", e);
        } catch (IllegalArgumentException e) {
            a_2.a("FloatWindowManager", "getBuoyRedInfo resp exception", e);
        }
    }

    public int d() {
        int result = 0;
        // A positive value is scaled by ab.f(...), for example 0.5 × 1080 gives 540; 0 or less
        // falls back to ab.d(...).
        float xValue = aa.a(c_3).b();
        if (xValue > 0) {
            result = (int) (xValue * ab.f(c_3));
        } else {
            result = ab.d(c_3);
        }
        return result;

    }

    public int e() {
        int result = 0;
        float yValue = aa.a(c_3).a();
        // Unlike d(), 0 is accepted here; the product is truncated before ab.a(...) is subtracted,
        // so 0.25 × 2000 − 60 gives 440, and a negative value falls back to ab.c(...).
        if (yValue >= 0) {
            result = (int) (yValue * ab.b(c_3))
                    - ab.a((Context) c_3);
        } else {
            result = ab.c(c_3);
        }
        return result;

    }

    /**
     * retCode 0 calls into b.a, and 2 clears j and then posts message 1. Other codes and empty
     * bodies are ignored.
     */
    void a(int result, String resp) {
        a_2.b("FloatWindowManager", "finishGameboxBuoy onResult result:" + result + ", data:" + resp);
        // Any non-zero result is ignored entirely.
        if (result == 0) {
            if (!TextUtils.isEmpty(resp)) {
                try {
                    JSONObject dataJson = new JSONObject(resp);
                    int retCode = dataJson.getInt("retCode");

                    switch (retCode) {
                        case 0:
                            com.huawei.hms.support.api.game.b.a.a().b();
                            break;
                        case 2:
                            j = false;
                            Message msg = new Message();
                            msg.what = 1;
                            k_2.sendMessage(msg);
                            break;
                    }
                } catch (JSONException e) {
                    a_2.a("FloatWindowManager", "finishGameboxBuoy onResult JSONException:", e);
                }
            }
        }
    }

    private class a
            implements
            com.huawei.hms.support.api.game.b.q.a {
        @Override
        public void a(int result, String resp) {
            // Forwards to the outer a(int, String); this is the callback that a(Context) passes.
            k.this.a(result, resp);
        }
    }

    /**
     * Callback that b(Context) passes with the credentials.
     */
    private com.huawei.hms.support.api.game.b.q.a r =
            new r(this);

    /**
     * Registered by b() under the finish-dialog key and with h.c().
     */
    private com.huawei.hms.support.api.game.b.n p =
            new l(this);

    WindowManager c(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Returns its argument unchanged; b() and q pass the context through it before c().
     */
    final Context d(Context context) {
        return context;
    }

    final void m() {
        // Only l == 0 gives true, so -1 after k() and any other status give false; before b()
        // builds the view nothing happens.
        if (b != null) {
            b.a(l == 0);
        }
    }

    public void a(boolean requestShow) {
        a_2.a("FloatWindowManager", "setRequestShow:" + this.i);
        this.i = requestShow;
    }

    public void a(int redStatus) {
        // Stores the status and pushes it to the view at once through m().
        this.l = redStatus;
        m();
    }

    public int f() {
        return f;
    }

    public void b(int minGameboxVersion) {
        this.f = minGameboxVersion;
    }

    public boolean g() {
        return j;
    }

    public boolean h() {
        return m;
    }

    public void b(boolean redVisible) {
        this.m = redVisible;
    }

    public boolean i() {
        return n;
    }

    public void c(boolean autoHide) {
        this.n = autoHide;
    }

    public void j() {
        // Resets j and l, then posts what 1 to k_2, which exists only after b() has built the
        // view.
        k();
        Message msg = new Message();
        msg.what = 1;
        k_2.sendMessage(msg);
    }

    public void k() {
        j = false;
        l = -1;
    }

    private void e(Context context) {
        // The handler is bound to the main looper, so messages are handled on the main thread
        // whichever thread sent them.
        k_2 = new s(this, context
                .getMainLooper());
    }
}
