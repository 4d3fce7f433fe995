/*
 * Game endpoint, fixed from BaseUrl's value when this class initializes.
 */
package com.melrerex.hbx.url;

public class GameUrls {

	public static final String gameBaseDataUrl = BaseUrl.getBaseUrl() + "/har-hbx-front/game/baseData";	//游戏初始化数据
}
