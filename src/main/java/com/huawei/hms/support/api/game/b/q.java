package com.huawei.hms.support.api.game.b;

/**
 * Holds the callback type of the requests sent to the game box.
 */
public final class q {

    /**
     * Never instantiated; it only holds the interface.
     */
    private q() {
    }

    /**
     * The game box's answer: result 0 when it handled the request, resp its JSON reply.
     */
    public interface a {
        void a(int result, String resp);
    }
}
