package com.huawei.hms.support.api.game.b;

import java.util.HashMap;
import java.util.Map;

/**
 * The buoy's callbacks by event name. b() tells the "finishBuoyDialog" callback that the game box
 * finished its buoy.
 */
public class a {

    private static final a c = new a();

    private final Map<String, a_2> b = new HashMap<>();

    public static a a() {
        return c;
    }

    public void a(String event, a_2 callback) {
        // One callback per event; registering again replaces it.
        b.put(event, callback);
    }

    public void b() {
        // Nothing happens when no callback is registered; otherwise it gets status 0 and a null
        // resp.
        a_2 callback = b.get("finishBuoyDialog");
        if (callback != null) {
            callback.a(0, null);
        }
    }

    public interface a_2 {
        void a(int status, String resp);
    }
}
