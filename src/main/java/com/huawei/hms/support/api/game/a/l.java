package com.huawei.hms.support.api.game.a;

/**
 * The window's listener of the game box: when its connection is lost, the game box's buoy is gone
 * with it, so the shown state is cleared and the small window refreshed.
 */
class l implements com.huawei.hms.support.api.game.b.n {

    final k a_3;

    l(k manager) {
        this.a_3 = manager;
    }

    @Override
    public void a() {
        // Acts on the manager it was built with, unlike t, which goes through k.a().
        a_3.j();
    }
}
