package com.huawei.hms.support.api.game.ui.a;

/**
 * The buoy's account view: keeps the player it shows; c(null) drops it after a sub-account
 * switch, so the view reads the stored player again.
 */
public class a {

    private static final a b = new a();

    private String d;

    public static a a() {
        return b;
    }

    public void c(String playerId) {
        // Only stores the id; null is allowed and means none is kept.
        this.d = playerId;
    }
}
