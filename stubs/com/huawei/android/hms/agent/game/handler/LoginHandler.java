/*
 * Stand-in for HMS agent's callback of the game login (the HMS SDK is not served here).
 */
package com.huawei.android.hms.agent.game.handler;

import com.huawei.hms.support.api.entity.game.GameUserData;

public interface LoginHandler {
    void onResult(int retCode, GameUserData userData);

    void onChange();
}
