package com.huawei.hms.support.api.game.a;

import android.text.TextUtils;

/**
 * The game box's red-dot answer, handed to the manager when it has one.
 */
class r implements com.huawei.hms.support.api.game.b.q.a {

    final k a_3;

    r(k manager) {
        this.a_3 = manager;
    }

    @Override
    public void a(int result, String resp) {
        if (result == 0 && !TextUtils.isEmpty(resp)) {
            a_3.a(resp);
        }
    }
}
