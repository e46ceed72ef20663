package com.huawei.hms.support.api.game.a;

/**
 * Run when binding the game box failed: it shows no buoy, so the shown state is cleared and the
 * small window refreshed.
 */
class t implements Runnable {

    final k.b a_3;

    t(k.b callback) {
        this.a_3 = callback;
    }

    @Override
    public void run() {
        // Ignores the callback it holds and goes through k.a().
        k.a().j();
    }
}
