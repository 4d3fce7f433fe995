/*
 * Declares the SDK's API, which AuthnHelper implements by logging each call and forwarding it to a
 * helper obtained from HelperLoader.load. Every method except init, setConnectUrl, disableLog and
 * setDefaultUI takes a TokenListener as its last parameter. Parameters bind by position, so the
 * names here need not match those used by implementations.
 */
package com.cmcc.sso.sdk.auth;

import android.content.Context;

/**
 * SDK接口
 */
public interface IAuthHelper {

	/**
     * 初始化，参数为应用的上下文
     * @param context
     */
    void init(Context context);

    /**
     * 发送短信验证码
     */
    void getSmsCode(String appKey, String appId, String sign, String phone, TokenListener listener);

    /**
     * 校验短信验证码
     */
    void checkSmsCode(String appKey, String appId, String sign, String lid, String token, TokenListener listener);

    /**
     * 获取token
     */
    void getAccessToken(String appKey, String appId, String sign, String token, TokenListener listener);

    /**
     * Same argument shape as getAccessToken: four strings, then the listener.
     */
    void getAppPassword(String appKey, String appId, String sign, String orign,
                        TokenListener listener);

    /**
     * 选择SIM卡登录
     */
    void selectSimLogin(int simId, long timeout, TokenListener listener);

    /**
     * 获取SIM卡信息
     */
    void getSimInfo(String appKey, String appId, TokenListener listener);

    /**
     * 获取多号码渠道列表
     */
    void getAccountList(String appKey, String appId, TokenListener listener);

    /**
     * Like getAccessToken with an extra int placed third, among the strings.
     */
    void getAccessTokenByCondition(String appKey,
                                   String appId, int time, String sign, String orign, TokenListener listener);

    /**
     * Same parameter layout as getAccessTokenByCondition.
     */
    void getAppPasswordByCondition(String appKey, String appId, int time, String sign, String orign, TokenListener listener);

    /**
     * 取消SSO授权关系
     */
    void cleanSSO(TokenListener listener);

    /**
     * 设置SSO连接地址
     */
    void setConnectUrl(String key, String sk);

    /**
     * Takes no arguments and no listener.
     */
    void disableLog();

    /**
     * 检查新版本
     */
    void checkNewVersion(TokenListener listener);

    /**
     * 发送短信
     */
    void sendMessage(String busiId, String user, String pswd, String data,
                     int timeout, TokenListener listener);

    /**
     * 注册静默随机密码
     */
    void registerForRandom(String appKey, String appId, String sign, String extra,
                           String orign, TokenListener listener);

    /**
     * Same five-string layout as registerForRandom and registerUser.
     */
    void resetPwdForRandom(String appKey, String appId, String sign, String extra,
                           String orign, TokenListener listener);

    void registerUser(String appKey, String appId, String sign, String extra,
                      String orign, TokenListener listener);

    /**
     * AuthnHelper calls this with false right after loading the helper.
     */
    void setDefaultUI(boolean flag);

    /**
     * The int sits fourth, just before the listener.
     */
    void dial(String appKey, String appId, String orign, int time, TokenListener listener);

    /**
     * One of the few methods taking only a phone string and the listener.
     */
    void changeAccount(String phone, TokenListener listener);

    void resetPassword(String appKey, String appId, String sign, String lid,
                       String orign, TokenListener listener);

    /**
     * Five strings, then the listener, matching resetPassword's shape.
     */
    void changePassword(String appKey, String appId, String sign, String orign,
                        String lid, TokenListener listener);
}
