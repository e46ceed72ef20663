package com.huawei.hms.support.api.game.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 1 refreshes the small window after the shown state changed, message 2 applies the red
 * dot.
 */
class s extends Handler {

    final k a_3;

    s(k manager, Looper looper) {
        super(looper);
        this.a_3 = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // Nothing to refresh until the window exists.
            if (a_3.b != null) {
                a_3.b.a();
            }
        } else if (msg.what == 2) {
            // Any other what is ignored.
            a_3.m();
        }
    }
}
