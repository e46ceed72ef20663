package com.huawei.hms.support.api.game.b;

/**
 * Told when the connection to the game box is lost.
 */
public interface n {
    /**
     * No arguments: listeners learn only that the connection dropped.
     */
    void a();
}
