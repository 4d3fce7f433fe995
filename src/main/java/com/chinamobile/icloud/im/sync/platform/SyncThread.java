/*
 * Runs one contact sync with the server on its own thread. checkUserData authenticates,
 * commitUserData uploads local contacts, updateUserData applies the server reply to the address
 * book, updateUserState confirms the result with an ACK, and dealWithGroupChange deletes groups
 * that the sync emptied. The stages pass data through the fields auth, syncAction and SYNC_MODE.
 * They also share ContactManager fields: mCanceled lets the manager stop later stages, and
 * isRunning marks an active sync. run maps each exception type to an error code and message on the
 * listener's Auth, and its finally block always resets the manager's state.
 */
package com.chinamobile.icloud.im.sync.platform;

import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.icloud.im.exception.NoPermissionException;
import com.chinamobile.icloud.im.exception.NoRWDException;
import com.chinamobile.icloud.im.monitor.mode.MethodLogInfo;
import com.chinamobile.icloud.im.monitor.utils.DateUtil;
import com.chinamobile.icloud.im.permission.PermissionManage;
import com.chinamobile.icloud.im.sync.data.ContactAccessor;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.GroupKind;
import com.chinamobile.icloud.im.sync.model.GroupList;
import com.chinamobile.icloud.im.sync.model.JSONObjectFactory;
import com.chinamobile.icloud.im.sync.util.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor prepares all state through init, so run expects no further setup before the
 * thread starts.
 */
class SyncThread extends Thread
{
  @SuppressWarnings("unused")
private static final String LOG_TAG = "SyncThread";
  /**
   * The session sent with every request; its result code decides whether later stages run.
   */
  private Auth auth;
  private Context context;
  private SyncListener listener;
  private Pattern authPattern;
  private ContentResolver resolver;
  /**
   * The listener's action captured in init; isSyncAction, isInit and isUpdateRelationMapAction
   * test it to choose branches.
   */
  private int syncAction;
  final ContactManager manager;
  /**
   * Set in commitUserData and read in updateUserData, so the upload must happen before parsing.
   */
  private int SYNC_MODE = 0;// 传给 VCardParser.parse：2 已开启同步，1 同步操作全量上传，0 其它


  public SyncThread(ContactManager manager, Context context, SyncListener listener)
  {
    // manager must be assigned before init, because init writes manager fields and reads
    // manager.mContext and manager.tm.
    this.manager = manager;
    init(context, listener);
  }

  // 检查用户数据合法性
  private void checkUserData() throws JSONException
  {
	MethodLogInfo methodInfo = new MethodLogInfo();
	methodInfo.setInterfaceName("checkUserData");
    methodInfo.setInterfaceStartTime(DateUtil.getNowDateTime("yyyy-MM-dd HH:mm:ss"));
    methodInfo.setInterfaceBehavior("5");
    long startTime = DateUtil.getCurrentTime();
	// For a locally started auto sync where loadContactIdsByState returns no ids but the phone
	// holds contacts, the result code is set to 0 with no request and no listener callback. run
	// then skips every later stage.
	if (ContactManager.isSyncAction(syncAction) && auth.isLocalIntent() && auth.isAutoSync() && 
		    ContactAccessor.getInstance().loadContactIdsByState(resolver, auth).size() == 0 && 
		    manager.getLocalContactsCount(manager.mContext) > 0){
		auth.setResult_code(0);
    }else{
    	
    	listener.onPreExecuteAuthSession(auth);
	    	// Builds the auth request (kind 2) that is posted to the sync URL.
	    	JSONObject postJson = JSONObjectFactory.getInstance().create(auth, 2);
	    	manager.writeToLogJson(postJson, 0);
	    	String result = HttpUtils.HttpPost(manager.mContext, HttpUtils.getSyncUrl(), manager.observable, new SyncContactJsonProducer(auth, syncAction, false, postJson), false);
	    	manager.log.e(result);
	    	if ((!manager.mCanceled) && (result != null))
	    	{
	    		JSONObject resultJson = new JSONObject(result);
	    		manager.writeToLogJson(resultJson, 0);
	    		// A reply carrying a "result" object counts as success; any other reply is read
	    		// for an "error" object.
	    		JSONObject infoJson = VCardParser.getJSONObject("result", resultJson);
	    		if (infoJson != null)
	    		{
	    			auth.setResult_code(1);
	    			listener.onAuthSession(auth, false);
	    			if ((ContactManager.isSyncAction(syncAction)))
	    			{
	    				// enable_sync is true only for the string "1". If the key is missing,
	    				// getString throws a JSONException, which run reports as error -101.
	    				boolean enableSync = resultJson.getJSONObject("result").getString("enable_sync").equals("1");
	    				auth.setEnableSync(enableSync);
	    				manager.setRetry(false);
	    				if (!enableSync){
	    					// With sync disabled, commitUserData takes the loadInitContactsDatas
	    					// path and uploads the contacts that call returns.
	    					ContactManager.clearAutoSyncRelationMap(manager.mContext, auth.getUserId());
	    				}
	    			}
	    		}
	    		else
	    		{
	    			JSONObject errojson = VCardParser.getJSONObject("error", resultJson);
	    			if (errojson != null){
	    				// A non-numeric or missing code is only printed; the result code still
	    				// becomes 0 below.
	    				try{
	    					auth.setError_code(Integer.parseInt(errojson.getString("code")));
	    					auth.setError_message(errojson.getString("message"));
	    					manager.register(auth.getChannelId(), auth.getApkVersion(), new SyncPermissionErrorCheck(this));
	    				}catch (Exception e){
	    					e.printStackTrace();
	    				}
	    			}
	    			auth.setResult_code(0);
	    			listener.onAuthSession(auth, true);
	    		}
	    	}
	    	else
	    	{
	    		// A null reply means one of two things: error -3 if the user cancelled, otherwise
	    		// the timeout error -100.
	    		if (manager.mCanceled){
	    			auth.setResult_code(0);
	    			auth.setError_code(-3);
	    			auth.setError_message("用户取消同步操作!");
	    			listener.onAuthSession(auth, true);
	    		}else{
	    			auth.setResult_code(0);
	    			auth.setError_message("网络链接超时，请稍后重试!");
	    			auth.setError_code(-100);
	    			listener.onAuthSession(auth, true);
	    		}
	    	}
    }
	// The timing entry is added only when no exception escapes the method.
	methodInfo.setInterfaceEndTime(DateUtil.getNowDateTime("yyyy-MM-dd HH:mm:ss"));
	methodInfo.setInterfaceCost(DateUtil.getCurrentTime() - startTime + "");
	manager.methodInfoList.add(methodInfo);
  }

  /**
   * Returns the raw server reply to the upload and never returns null or empty: an empty result
   * throws.
   */
  private String commitUserData() throws Exception
  {
    MethodLogInfo methodInfo = manager.createMethodStartInfo("5", "commitUserData");
    long startTime = DateUtil.getCurrentTime();
    String result = null;
	  
    // If the sync was cancelled or auth failed, result stays null and the check at the end throws.
    if (!manager.mCanceled  && auth.getResult_code() == 1){
    	// The same cache file goes to createJsonContentParam and to the upload producer.
    	File cacheFile = new File(manager.mContext.getCacheDir() + "/cache_data.txt");
    	if (auth.getEnableSync()){
            manager.setRetry(false);
        }
    	// An init action drops the relation map and the token, so the upload carries no earlier
    	// mapping.
    	if (manager.isInit(syncAction)){
    		manager.log.e("清除映射关系");
    		manager.writeToLogJson("清除映射关系", 0);
    		synchronized (this){
    			ContactManager.clearAutoSyncRelationMap(manager.mContext, auth.getUserId());
    			auth.setToken("");
    			manager.setRetry(false);
    		}
    	}
        JSONObject postJson = new JSONObject();
        manager.log.e("cache file not exists! create ag!");
        List entries;
        // Example: with enableSync false and a sync action, all contacts from
        // loadInitContactsDatas are uploaded with SYNC_MODE 1; a non-sync action gives 0.
        if (auth.getEnableSync()){
	        entries = ContactAccessor.getInstance().loadContacts(resolver, syncAction, auth);
	        SYNC_MODE = 2;
        }else{
        	MethodLogInfo loadInfo = manager.createMethodStartInfo("1", "loadInitContactsDatas");
        	long btime = DateUtil.getCurrentTime();
	        entries = ContactAccessor.getInstance().loadInitContactsDatas(resolver, null);
	        manager.writeToLogJson("读取联系人,上传联系人数量：" + entries.size(), 0);
	        manager.setMethodEndInfo(loadInfo, btime);
	        if (ContactManager.isSyncAction(syncAction)){
	        	SYNC_MODE = 1;
	        }else{
	        	SYNC_MODE = 0;
	        }
        }
        
        
        long btime = DateUtil.getCurrentTime();
	    MethodLogInfo syncInfo = manager.createMethodStartInfo("5", "contact/sync");
        manager.createJsonContentHeader(postJson, auth);
        JSONObject paramJson = new JSONObject();
        manager.createJsonContentParam(paramJson, entries, auth, syncAction, cacheFile);
        // The list is emptied once the params are built, so the upload does not keep the contact
        // data alive.
        entries.clear();
        postJson.put("params", paramJson);
        if (!manager.mCanceled) {
            // 最多请求两次：i 为 0 和 2
            for (int i = 0; i < 3 && !manager.mCanceled; i += 2) {
            	// 显示备份进度
            	listener.onExecuting(auth, listener.getAction());
                try {
                    result = HttpUtils.syncContacts(manager.mContext, HttpUtils.getSyncUrl(), manager.observable, new SyncContactJsonProducer(auth, syncAction, true, postJson, cacheFile).setContactManager(manager));
                    manager.writeToLogJson(result, 0);
                    Log.e("devlog","备份使用服务端地址是：----》"+HttpUtils.getSyncUrl());
                    manager.writeToLogJson("备份使用服务端地址是：----》"+HttpUtils.getSyncUrl(), 0);
				    manager.setMethodEndInfo(syncInfo, btime);
                    // Replies of 10240 characters or more log only their length.
                    if(result.length() < 1024*10){
                     manager.log.e("commitUserData Resp:" + result);
    			   }else{
    			      manager.log.e("commitUserData Resp:" + result.length() + "超大数据量");
    		       }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (i == 2) {
                    	throw e;
                    }
                }
                if(!TextUtils.isEmpty(result)){
	                break;
	            }
            }
        } else {
        	// Cancelled before uploading, so result stays null and the method throws.
        	manager.setRetry(false);
        }
    }
    manager.setMethodEndInfo(methodInfo, startTime);
    // 请求失败抛出异常
    if (TextUtils.isEmpty(result)){
		throw new Exception("同步数据返回空,接口失败或同步被用户中止！");
    }
    return result;
  }  

  /**
   * The table holds groups that had members before the sync, keyed by id. Example: group 7 had 3
   * members before and 0 now, so it is deleted. Group 9 was empty before and after, is not in the
   * table, and is kept.
   */
  private void dealWithGroupChange(Hashtable<Long, GroupKind> paramHashtable)
  {
    if (paramHashtable.size() > 0)
    {
      GroupList localGroupList = ContactAccessor.getInstance().getGroupList(context.getContentResolver(), false);
      // With no local groups, nothing is deleted and the table is left as it was.
      if ((localGroupList != null) && (localGroupList.size() > 0))
      {
        List<Long> localArrayList = new ArrayList<Long>();
        int i = 0;
        while (i < localGroupList.size())
        {
          GroupKind localGroupKind = localGroupList.get(i);
          if (localGroupKind.getCount() == 0)
          {
            // The variable now holds the group as it was before the sync, taken from the table, in
            // place of its current state.
            localGroupKind = paramHashtable.get(Long.valueOf(localGroupKind.getGroupId()));
            if ((localGroupKind != null) && (localGroupKind.getCount() > 0))
            {
              manager.log.e("add del group id:"+localGroupKind.getGroupId());
              localArrayList.add(Long.valueOf(localGroupKind.getGroupId()));
            }
          }
          ++i;
        }
        manager.log.e("start to delete group.");
        // Runs even when no id was collected.
        ContactAccessor.getInstance().deleteGroupByIds(context, context.getContentResolver(), localArrayList);
        paramHashtable.clear();
        localGroupList.clear();
        localArrayList.clear();
      }
    }
    return;
  }

  /**
   * Non-sync actions get null, which becomes an empty table, so dealWithGroupChange then does
   * nothing.
   */
  private GroupList getBeforeGroupList(int paramInt){
    return ContactManager.isSyncAction(paramInt)?ContactAccessor.getInstance().getGroupList(context.getContentResolver(), false):null;
  }

  /**
   * Keeps only groups with a positive count, so groups that were already empty are never deleted.
   */
  private Hashtable<Long, GroupKind> groupListToHashtable(GroupList paramGroupList){
    Hashtable<Long, GroupKind> localHashtable = new Hashtable<Long, GroupKind>();
    if (paramGroupList != null){
      manager.log.e("auto sync. lookup group list convert to hash.");
      for (int i = 0; i < paramGroupList.size(); ++i)
        if (paramGroupList.get(i).getCount() > 0)
          localHashtable.put(Long.valueOf(paramGroupList.get(i).getGroupId()), paramGroupList.get(i));
    }
    return localHashtable;
  }

  private void init(final Context paramContext, final SyncListener paramSyncListener){
    manager.isRunning = true;
    context = paramContext;
    listener = paramSyncListener;
    resolver = context.getContentResolver();
    // Clears the cancel flag left by an earlier run, which would otherwise stop this one at once.
    manager.mCanceled = false;
    ContactManager.isThirdParty = paramSyncListener.getAuth().getThirdPart();
    auth = paramSyncListener.getAuth();
    auth.setUserId(paramSyncListener.getAuth().getUserId());
    // Falls back to the app's own version when the listener's Auth is null or has an empty apk
    // version.
    auth.setApkVersion((paramSyncListener.getAuth() != null) ? (TextUtils.isEmpty(paramSyncListener.getAuth().getApkVersion()) ? ContactManager.getVersion(manager.mContext) : paramSyncListener.getAuth().getApkVersion()) : ContactManager.getVersion(manager.mContext));
    // Reads the token that updateUserData saved under the user id, or null if there is none.
    auth.setToken(manager.mContext.getSharedPreferences("token_setting", 0).getString(auth.getUserId(), null));
    auth.setImei(manager.tm.getDeviceId());
    syncAction = paramSyncListener.getAction();
    auth.setChannelId(paramSyncListener.getAuth().getChannelId());
    auth.setThirdPart(paramSyncListener.getAuth().getThirdPart());
    auth.setSession(paramSyncListener.getAuth().getSession());
    auth.setDeviceId(paramSyncListener.getAuth().getDeviceId());
    // Matches an AUTH block, optionally followed by an INFO block with uuid, enable_sync and an
    // optional token line. (?ms) lets . cross line ends.
    authPattern = Pattern.compile("(?ms)BEGIN:AUTH\n(.*?)\nEND:AUTH\n(BEGIN:INFO\nuuid=(.*?)\nenable_sync=(.*?)\n(token=(.*?)\n)?END:INFO)?");
  }

  // 更新联系人
  private VCardProperty updateUserData(String paramString) throws Exception
  {
    // Parses the upload reply using the SYNC_MODE chosen in commitUserData. The result may be
    // null, and updateUserState ignores a null result.
    VCardProperty localVCardProperty = VCardParser.parse(manager.mContext, paramString, auth, SYNC_MODE);
    if ((!manager.mCanceled) && (localVCardProperty != null)){
      // Stores the token now on auth under the user id, so the next init reads it back.
      if (ContactManager.isUpdateRelationMapAction(syncAction)){
        SharedPreferences.Editor editor = manager.mContext.getSharedPreferences("token_setting", 0).edit();
        editor.putString(auth.getUserId(), auth.getToken());
        editor.commit();
      }
      manager.writeToLogJson("开始更新联系人数据 updateContacts", 0);
      ContactAccessor.getInstance().updateContacts(manager.mContext, localVCardProperty);
    }else if (!manager.mCanceled){
      // A failed parse reports failure to the listener, unless the user cancelled.
      listener.onSync(auth, listener.getAction(), false);
    }
    return localVCardProperty;
  }
  
  private void updateUserState(VCardProperty paramVCardProperty) throws OperationApplicationException, RemoteException, InterruptedException, JSONException
  {
    if ((!manager.mCanceled) && (paramVCardProperty != null)){
      if (ContactManager.isUpdateRelationMapAction(syncAction)){
    	MethodLogInfo methodInfo = manager.createMethodStartInfo("5", "updateUserState");
        long startTime = DateUtil.getCurrentTime();
        // Local states are updated before the ACK (kind 3) is built from the same parsed property.
        ContactAccessor.getInstance().updateStates(resolver, paramVCardProperty, auth);
        JSONObject postJson = JSONObjectFactory.getInstance().create(auth, 3);
        ContactManager.createACKJson(postJson, paramVCardProperty);
        JSONObject paramJson = postJson.getJSONObject("params");
        manager.setClientChangeLog(paramJson);
        manager.writeToLogJson(postJson, 0);
        manager.log.i("ACK Request:");
        String response =  null;
        
        getListener().onPreAck(auth);
        // Up to three tries with a 2-second sleep after each empty reply, including the last, so
        // at most about 6 seconds is spent sleeping.
        for (int i = 0; i< 3; i++) { 
           response = HttpUtils.HttpPost(manager.mContext, HttpUtils.getSyncUrl(), manager.observable, new SyncContactJsonProducer(auth, syncAction, false, postJson), false);
           listener.setAction(syncAction);
           if(!TextUtils.isEmpty(response)){
        	 break;
           }
           Thread.sleep(2000);
        }
        manager.writeToLogJson(response, 0);
        getListener().onAck(auth, response);
        
        if (response != null){
          if(response.length() < 1024*10){
             manager.log.e("更新映射表  ACK Resp:" + response);
          }else{
    	     manager.log.e("更新映射表 ACK Resp:" + response.length() + "超大数据量");
    	  }
          String temp_result = VCardParser.getJSONString("result", new JSONObject(response));
          // Only a result value of "1" in the ACK reply counts as success.
          if ((temp_result != null) && (temp_result.equals("1"))){
            listener.onSync(auth, listener.getAction(), true);
          }else{
            listener.onSync(auth, listener.getAction(), false);
          }
        }else{
          listener.onSync(auth, listener.getAction(), false);
        }
        manager.setMethodEndInfo(methodInfo, startTime);
      }else{
        // Actions that keep no relation map report success without sending an ACK.
        listener.onSync(auth, listener.getAction(), true);
      }
      paramVCardProperty.clear();
    }
    // Runs on every path, including cancellation and a null property.
    manager.setRetry(false);
  }

  public SyncListener getListener(){
    return listener;
  }

  @Override
  public void run(){
    manager.isRunning = true;
    try{
      manager.startTime = DateUtil.getCurrentTime();
      manager.initMonitorLogInfo(manager.mContext, auth);
      manager.setUserBehavior(syncAction, auth);
      // Clears any error code left from a previous run.
      listener.getAuth().setError_code(0);
      if (manager.mContext != null){
   	    PermissionManage.getInstance().checkSelfPermissionWithResult(manager.mContext, manager.checkPerMissionObj, manager.permissions);
      }
      if (!listener.isContactCanReadAndWrite()){
        manager.writeToLogJson("系统读取删联系人限制,或者您没有设置SyncListener#isContactCanReadAndWrite 接口返回false", 0);
        // Stops the run here; the NoRWDException handler below reports code -103.
        manager.throwNoRWDException(listener);
      }
      
      checkUserData();
      if (auth.getResult_code() == 1){
    	// 获取分组原始状态
        Hashtable<Long, GroupKind> oldHashTable = groupListToHashtable(getBeforeGroupList(syncAction));
 	    String result = commitUserData();
    	// The observer is paused while the sync writes contacts, so those writes are not seen as
    	// user edits. It is restarted below and again in finally if a stage fails.
    	manager.stopContactObserver(manager.mContext);
    	VCardProperty localVCardProperty = updateUserData(result);
    	manager.writeToLogJson("更新联系数据结束，开始更新映射表信息", 0);
    	updateUserState(localVCardProperty);
    	if (localVCardProperty != null)
        	localVCardProperty.clear();
        manager.writeToLogJson("更新映射表信息结束，比较分组变化", 0);
        // 判断分组变化
    	MethodLogInfo methodInfo = manager.createMethodStartInfo("3", "dealWithGroupChange");
  	    long startTime = DateUtil.getCurrentTime();
  	    dealWithGroupChange(oldHashTable);
    	manager.startContactObserver(manager.mContext);
    	manager.setMethodEndInfo(methodInfo,startTime);
      }
    }catch (IOException localIOException){
    	manager.setErrorInfo("1", localIOException);
    	manager.writeToLogJson(localIOException, 0);
    	if (!manager.mCanceled){
    		listener.getAuth().setError_code(-100);
    		listener.getAuth().setError_message("网络异常，请稍后重试!");
    		manager.onThrowException(localIOException);
    	}
    }catch (IllegalStateException localIllegalStateException){
    	manager.setErrorInfo("1", localIllegalStateException);
    	manager.writeToLogJson(localIllegalStateException, 0);
    	listener.getAuth().setError_message("联系人同步失败，请稍候重试！");
        listener.getAuth().setError_code(-22000);
    	manager.onThrowException(localIllegalStateException);
    }catch (JSONException localJSONException){
    	manager.setErrorInfo("2", localJSONException);
    	manager.writeToLogJson(localJSONException, 0);
    	listener.getAuth().setError_message("解析错误，请稍后重试!");
    	listener.getAuth().setError_code(-101);
    	manager.onThrowException(localJSONException);
    }catch (NoRWDException e){
    	// Falls back to a new exception when the caught one is null, so the logging and message
    	// calls always get an object.
    	NoRWDException tmpE = e;
		if (tmpE == null) {
			tmpE = new NoRWDException();
		}
    	manager.setErrorInfo("3", tmpE);
    	manager.writeToLogJson(tmpE, 0);
    	listener.getAuth().setError_message(manager.getExceptionMsg("无读写删联系人权限，请设置!",tmpE));
    	listener.getAuth().setError_code(-103);
    	manager.onThrowException(tmpE);
    }catch (NoPermissionException e){
    	NoPermissionException tmpE = e;
		if (tmpE == null) {
			tmpE = new NoPermissionException();
		}
    	manager.setErrorInfo("3", tmpE);
    	manager.writeToLogJson(tmpE, 0);
    	listener.getAuth().setError_message(manager.getExceptionMsg("无系统权限，请设置!",tmpE));
    	listener.getAuth().setError_code(-10018);
    	manager.onThrowException(tmpE);
    }catch (Exception localException){
    	manager.setErrorInfo("4", localException);
    	manager.writeToLogJson(localException, 0);
    	listener.getAuth().setError_code(-22001);
		listener.getAuth().setError_message(manager.getExceptionMsg("未知异常,请稍后重试!",localException));
    	manager.onThrowException(localException);
    } finally {
        try {
            manager.mCanceled = false;
            manager.isRunning = false;
    	    manager.mVCardReadThread = null;
    	    listener.setAction(syncAction);
    	    manager.startContactObserver(manager.mContext);
    		// Log entries are either sent through loggingAction or their timed upload is stopped.
    		if (manager.isOpeningLogSwitch()) {
    		    manager.loggingAction(auth);
    		} else {
    			manager.stopClockUpLoad(manager.mContext);
    		}
	    } catch (Exception e) {
    		e.printStackTrace();
	    }
    	finally {
    		System.gc();
    	}
	}
}

}
