/*
 * Keeps process-wide state on one Application object: the login flag, the logged-in user and game
 * login data, product and channel ids, and coordinates, plus the list of open activities. onCreate
 * stores the system-created object in the static field that getInstance returns, then calls
 * TbsDownloader and starts JPush. The activity list is copy-on-write, so the finish loops walk a
 * snapshot and keep going if the list changes meanwhile.
 */
package com.melrerex.hbx.application;

import android.app.Activity;
import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.melrerex.hbx.activity.MainActivity;
import com.melrerex.hbx.entity.LoginUser;
import com.melrerex.hbx.entity.game.GameLoginBaseData;
import com.tencent.smtt.sdk.TbsDownloader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppApplication extends Application {
	
	
	/**
	 * When true, ApiClient.post reads getLoginUser() to attach a token, so loginUser must be set
	 * before this is switched on.
	 */
	private boolean loggedIn = false;   //是否已登录
	
	private String productId = "104";//产品编号
	private String channelId = "30";//默认渠道编号
	
	private String coordinateX = "";//经度
	private String coordinateY = "";//纬度
	
	private LoginUser loginUser;
	private GameLoginBaseData gameLoginBaseData;
	
	private List<Activity> activities = new CopyOnWriteArrayList<>();
	
	private static AppApplication instance = null;
	
	/**
	 * Before onCreate has run, or after finishAllActivities clears the field, this builds a fresh
	 * object whose fields hold their defaults, such as loggedIn false and productId 104.
	 */
	public static AppApplication getInstance() {
		if (instance == null) {
			instance = new AppApplication();
		}
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		TbsDownloader.needDownload(getApplicationContext(), false);
		
		JPushInterface.setDebugMode(true); 	//设置开启日志,发布时请关闭日志
        JPushInterface.init(this);     		// 初始化 JPush
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}
	
	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductId() {
		return productId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getCoordinateX() {
		return coordinateX;
	}

	public void setCoordinateX(String coordinateX) {
		this.coordinateX = coordinateX;
	}

	public String getCoordinateY() {
		return coordinateY;
	}

	public void setCoordinateY(String coordinateY) {
		this.coordinateY = coordinateY;
	}

	public LoginUser getLoginUser() {
		return loginUser;
	}

	public void setLoginUser(LoginUser loginUser) {
		this.loginUser = loginUser;
	}

	public GameLoginBaseData getGameLoginBaseData() {
		return gameLoginBaseData;
	}

	public void setGameLoginBaseData(GameLoginBaseData gameLoginBaseData) {
		this.gameLoginBaseData = gameLoginBaseData;
	}
	public List<Activity> getActivities() {
		return activities;
	}
	
	/**
	 * 关闭MainActivity之外的所有页面
	 */
	public void finishOtherActivities() {
		for (Activity activity : activities) {
			// Matches by exact class name, so only activities of class MainActivity itself stay
			// open and any subclass of it is finished.
			if(!activity.getClass().getName().equals(MainActivity.class.getName())) {
				activity.finish();
			}
		}
	}
	
	public void finishAllActivities() {
		for (Activity activity : activities) {
			activity.finish();
		}
		instance = null;
	}
}
