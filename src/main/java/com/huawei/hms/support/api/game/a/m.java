package com.huawei.hms.support.api.game.a;

import com.huawei.hms.support.log.a_2;

/**
 * The bridge-wide listener of the game box: logs a lost connection.
 */
class m implements com.huawei.hms.support.api.game.b.n {

    @Override
    public void a() {
        // Only logs, at error level; l handles the window's side.
        a_2.d("FloatWindowManager", "gamebox disconnected");
    }
}
