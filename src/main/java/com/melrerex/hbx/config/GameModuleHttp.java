package com.melrerex.hbx.config;

/**
 * 游戏模块接口
 */

public class GameModuleHttp extends ServerAddress {


    /**
     * These method-name strings match, value for value, the constants of the same names in
     * ReqMessage, which declares several more such as mainData and like.
     */
    public static final String LOGIN = "login";                         //登陆
    public static final String FRIENDS = "friends";                     //判断是否为好友
    public static final String GET_PICK_LIST = "pickPhysicalFriends";   //采摘兑换列表
    public static final String PANDA_WALK = "pandaWalk";                //土豪水值排行
    public static final String GIVE_FRIEND_GOLD = "giveFriendGold";     //赠送水
    public static final String GOLD_RECORDS = "goldCollectRecords";     //采集记录
    public static final String GOLD_EXCHANGE_LIST = "prizeList";        //令牌兑换列表
    public static final String GOLD_EXCHANGE_FLOW = "goldExchangeFlow";     //令牌兑换立即购买(直接打接口地址)
    public static final String PICKED_FLOW_GOLD = "pickedFlowGold";     //采摘进行中
    public static final String UPLOAD_CONTACTS_LIST = "uploadMailList";     //上传通讯录
    public static final String DELETE_FRIEND = "deleteFriend";          //删除好友
    public static final String RELOAD_PANDA = "reloadPanda";            //增加熊猫
    public static final String ADD_FRIEND = "addFriend";                //添加好友，好友中删除
    public static final String ADD_FRIEND_FIND_PHONE = "findFriend";     //根据手机，添加好友时查找好友
    public static final String PICK_FRIEND_HP = "collectFriendsHP";     //采集好友体力
    public static final String TRIP = "trip";                           //出行
    public static final String FOOT_PRINT = "footPrint";                //足迹

    //游戏基础数据接口地址，后接方法名
    public static final String GAME_MODULE_HTTP_ADDRESS = HTTP_PRE + "/har-hbx-front/game/baseData";
}
