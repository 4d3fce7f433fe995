/*
 * Holds one shared GameLoginBaseData: getInstance creates the holder with an empty
 * GameLoginBaseData on its first call, and the setter replaces the stored object.
 */
package com.melrerex.hbx.config;

import com.melrerex.hbx.entity.game.GameLoginBaseData;

public class GameModuleConfig {

    private static GameModuleConfig instance = null;

    private GameLoginBaseData gameLoginBaseData;     //游戏登录返回的数据
    private GameModuleConfig(){
        gameLoginBaseData = new GameLoginBaseData();
    }

    public static GameModuleConfig getInstance(){
        if (instance == null){instance = new GameModuleConfig();}
        return instance;
    }

    /**
     * Clears only the static reference; the next getInstance starts over with an empty
     * GameLoginBaseData.
     */
    public void reset(){
        instance = null;
    }

    public GameLoginBaseData getGameLoginBaseData() {
        return gameLoginBaseData;
    }

    public void setGameLoginBaseData(GameLoginBaseData gameLoginBaseData) {
        this.gameLoginBaseData = gameLoginBaseData;
    }
}
