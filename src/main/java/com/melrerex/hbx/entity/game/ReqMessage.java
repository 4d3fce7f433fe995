/*
 * Builds the JSON envelope for a game request: callers set the fields through setters, then call
 * getReqMessage, which copies them into a new org.json JSONObject under capitalized keys. The
 * string constants name game operations and largely repeat those in GameModuleHttp.
 */
package com.melrerex.hbx.entity.game;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqMessage {

    /**
     * Compared with GameModuleHttp, this list adds like, pullBlack, pickeFriendGoldFlow,
     * stayConnected, mainData and goldUseRecords.
     */
    public static final String LIKE = "like";                         //点赞记录
    public static final String PULL_BLACK = "pullBlack";                //拉黑
    public static final String PICKEFRIENDGOLDFLOW = "pickeFriendGoldFlow";     //采集好友流量
    public static final String KEEP_CONNECTED = "stayConnected";
    public static final String LOGIN = "login";                         //登陆
    public static final String MAIN_DATA = "mainData";                         //主界面数据
    public static final String FRIENDS = "friends";                     //判断是否为好友
    public static final String GET_PICK_LIST = "pickPhysicalFriends";   //采摘兑换列表
    public static final String PANDA_WALK = "pandaWalk";                //土豪水值排行
    public static final String GIVE_FRIEND_GOLD = "giveFriendGold";     //赠送水
    public static final String GOLD_RECORDS = "goldCollectRecords";     //采集记录
    public static final String GOLDUSERECORDS = "goldUseRecords";       //消耗记录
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
    /**
     * All six fields start null; getReqMessage reads them on each call, so its result reflects the
     * latest setter calls.
     */
    private String reqType;
    private String devType;
    private String appId;
    private String msgKey;
    private String data;
    private String partnerId;

    public String getReqType() {
        return reqType;
    }

    public void setReqType(String reqType) {
        this.reqType = reqType;
    }

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getMsgKey() {
        return msgKey;
    }

    public void setMsgKey(String msgKey) {
        this.msgKey = msgKey;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    /**
     * Returns a new object on every call. org.json's put drops a key whose value is null, so an
     * unset appId, reqType, msgKey or data leaves that key out.
     */
    public JSONObject getReqMessage() {
        JSONObject object = new JSONObject();
        try {
            object.put("AppId", appId);
            object.put("ReqType", reqType);
            // Putting null removes the key, so PartnerId never appears, whatever setPartnerId
            // stored; the same holds for DevType below.
            object.put("PartnerId", null);
            object.put("MsgKey", msgKey);
            object.put("DevType", null);
            // data is a String, so it goes in as a JSON string value: a data of the text {"a":1}
            // is sent as an escaped string, not as a nested object.
            object.put("Data", data);
        } catch (JSONException e) {
            // A JSONException is only printed, and the object is returned with whatever keys were
            // already put.
            e.printStackTrace();
        }
        return object;
    }
}
