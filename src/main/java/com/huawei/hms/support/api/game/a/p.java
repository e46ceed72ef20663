package com.huawei.hms.support.api.game.a;

/**
 * The "finishBuoyDialog" callback: the game box finished its buoy, so the shown state is cleared
 * and the small window refreshed.
 */
class p implements com.huawei.hms.support.api.game.b.a.a_2 {

    final k a_3;

    p(k manager) {
        this.a_3 = manager;
    }

    @Override
    public void a(int status, String resp) {
        // status and resp are ignored; any answer clears the state.
        a_3.j();
    }
}
