/*
 * Stand-in for HMS game's signed-in player data (the HMS SDK is not served here).
 */
package com.huawei.hms.support.api.entity.game;

public class GameUserData {
    public String playerId;
    public Integer playerLevel;
    public String ts;
    public String gameAuthSign;
    public Integer isAuth;

    public String getPlayerId() {
        return playerId;
    }

    public Integer getPlayerLevel() {
        return playerLevel;
    }

    public String getTs() {
        return ts;
    }

    public String getGameAuthSign() {
        return gameAuthSign;
    }

    public Integer getIsAuth() {
        return isAuth;
    }
}
