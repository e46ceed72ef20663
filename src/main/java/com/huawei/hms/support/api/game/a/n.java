package com.huawei.hms.support.api.game.a;

/**
 * Run by c when the player shakes the device while the buoy is auto hidden: shows it again.
 */
class n implements Runnable {

    final k a_3;

    n(k manager) {
        this.a_3 = manager;
    }

    @Override
    public void run() {
        // By the time this runs, c has already unregistered itself.
        a_3.c(false);
        a_3.b();
    }
}
