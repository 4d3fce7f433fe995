/*
 * Holds one shared LoginUser: getInstance creates the holder and an empty LoginUser on its first
 * call.
 */
package com.melrerex.hbx.config;

import com.melrerex.hbx.entity.LoginUser;

public class BaseModuleConfig {

    private static BaseModuleConfig instance = null;
    //用户
    private LoginUser loginUser;

    private BaseModuleConfig(){
        loginUser = new LoginUser();
    }

    public static BaseModuleConfig getInstance(){
        if (instance == null){instance = new BaseModuleConfig();}
        return instance;
    }

    /**
     * Drops the holder, so the next getInstance starts over with a fresh, empty LoginUser.
     */
    public void reset(){
        instance = null;
    }

    public LoginUser getLoginUser() {
        return loginUser;
    }

    public void setLoginUser(LoginUser loginUser) {
        this.loginUser = loginUser;
    }
}
