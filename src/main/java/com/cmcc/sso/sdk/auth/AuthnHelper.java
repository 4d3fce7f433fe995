/*
 * Sets up a sign-in SDK facade that captures device logs to a file and forwards every API call to
 * a helper shared by all instances. The constructor starts log capture, runs SDK initialization,
 * then loads the helper through init and turns off its default UI. Log capture checks the stored
 * start time and the file size, may delete the old file, then starts a background thread that
 * appends a logcat dump in batches. Each public API method logs its own name and passes its
 * arguments, in order, to the shared helper. None of them checks for null, so each relies on init
 * having loaded a helper first.
 */
package com.cmcc.sso.sdk.auth;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.sso.dynamic.ExpiryChecker;
import com.cmcc.sso.dynamic.HelperLoader;
import com.cmcc.sso.sdk.common.Config;
import com.cmcc.sso.sdk.util.LogUtil;
import com.cmcc.sso.sdk.util.SdkInitializer;
import com.cmcc.sso.sdk.util.SpUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * SDK方法封装类
 */
public class AuthnHelper implements IAuthHelper {

    /**
     * Static, so one loaded helper serves every instance; once set it is never replaced.
     */
    private static IAuthHelper helper = null;
    /**
     * Per instance, so the null check in startLogOutput only stops a second capture from the same
     * object; each new AuthnHelper starts its own dump thread.
     */
    private Thread logThread = null;

    /**
     * The order matters: logging starts first so initialization messages can be captured, and init
     * must run before setDefaultUI or any forwarding call.
     */
    public AuthnHelper (Context context) {
        startLogOutput(context);
        LogUtil.info("SSO SDK VERSION: " + Config.CMCC_SSO_SDK_VERION);
        SdkInitializer.initialize(context);
        init(context);
        // The guard covers a null result from HelperLoader.load; the call also runs when an
        // earlier instance already loaded the helper.
        if (helper != null) {
            helper.setDefaultUI(false);
        }
    }

    private void startLogOutput(Context context) {
        if (logThread == null) {
            // The path comes from Config, so it is the same file for every instance in the app.
            final File file = new File(Config.getLogFilePath(context));
            if(file.exists()){
                // Holds the epoch milliseconds, as a string, of when the current log file was
                // started; an empty string means none has been recorded.
                String lastLogTime = SpUtils.get4Sp(context, "lastLogTime", "");
                LogUtil.debug("last log time: " + lastLogTime);

                // The file exists but has no start time, so the time is recorded now and the file
                // is kept; the age check starts from this run.
                if (TextUtils.isEmpty(lastLogTime)) {
                    SpUtils.save2Sp(context, "lastLogTime", ""+System.currentTimeMillis());
                } else {
                    float fileSize = file.length();
                    // The file is dropped if ExpiryChecker rejects the stored time or it has grown
                    // past 10*1024*1024 = 10,485,760 bytes; the start time is reset so the new
                    // file is timed from now.
                    if ((false == ExpiryChecker.isValid(lastLogTime)) ||
                            (fileSize > 10*1024*1024)) {
                        LogUtil.debug("log file expired, deleting log file...");
                        SpUtils.save2Sp(context, "lastLogTime", ""+System.currentTimeMillis());
                        file.delete();
                    }
                }
            }
            else{
                // No file yet, so the start time of the file about to be created is stored.
                SpUtils.save2Sp(context, "lastLogTime", ""+System.currentTimeMillis());
            }

            // Copying runs off the calling thread because reading the whole logcat output can take
            // a while.
            logThread = new Thread(new Runnable() {
                public void run() {
                    OutputStream os = null;
                    BufferedReader reader = null;
                    StringBuffer sb = null;
                    try {
                        // Covers both the first run and a file just deleted by the expiry check.
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        os = new FileOutputStream(file,true);//以追加模式写入数据
                        // With -d, logcat dumps the current buffer and exits, so readLine reaches
                        // end of stream instead of waiting for new entries.
                        Process mLogcatProc = Runtime.getRuntime().exec("logcat -d");
                        reader = new BufferedReader(new InputStreamReader(mLogcatProc.getInputStream()));
                        String line;
                        String separator = "\n";
                        int i=0;
                        sb = new StringBuffer();
                        while ((line = reader.readLine())!=null) {
                            sb.append(line + separator);
                            i++;
                            if (i > 50) {//每五十行进行一次IO操作
                                if(sb.toString() != null){
                                    os.write((sb.toString()).getBytes());
                                    os.flush();
                                }
                                sb.delete(0, sb.length());//清空
                                i=0;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Writes whatever is still buffered, including lines read before an
                        // exception, then closes both streams; an IOException here is only
                        // printed.
                        try {
                            if (os != null) {
                                if (sb != null && sb.toString() != null) {
                                    os.write((sb.toString()).getBytes());//防止出错漏掉
                                }
                                os.flush();
                                os.close();
                            }
                            if (reader != null) {
                                reader.close();
                            }
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                        }
                    }
                }
            });
            // The constructor does not wait for this thread, so the dump may finish after the SDK
            // is already in use.
            logThread.start();
        }
    }

	/**
     * 初始化，参数为应用的上下文
     * @param context
     */
	@Override
	public synchronized void init(Context context) {
	    // Locked on the class and checked against the static field, so only the first call from any
	    // instance loads the helper. Later calls keep the existing one.
	    synchronized (AuthnHelper.class) {
	        // The class lock makes this check and the assignment atomic, even when several
	        // instances call init at the same time.
	        if (helper == null) {
	            helper = HelperLoader.load(context);
	        } else {
	            LogUtil.info("helper already inited...");
	        }
	    }
	}

    /**
     * 发送登录短信验证码
     */
    @Override
    public void getSmsCode(String phone, String appId, String appKey, String sign,
			TokenListener listener) {
    	LogUtil.info("getSmsCode called.");
    	// Arguments go to the helper in the same positions; the parameter names in IAuthHelper
    	// differ, but only position decides what the helper receives.
    	helper.getSmsCode(phone, appId, appKey, sign, listener);
    }

    /**
     * 校验短信验证码
     */
    @Override
    public void checkSmsCode(String token, String smsCode, String appId,
			String appKey, String sign, TokenListener listener) {
    	LogUtil.info("checkSmsCode called.");
    	helper.checkSmsCode(token, smsCode, appId, appKey, sign, listener);
    }

    /**
     * 获取token
     */
    @Override
    public void getAccessToken(String appId, String appKey,
			String phone, String sign, TokenListener listener) {
    	LogUtil.info("getAccessToken called.");
    	helper.getAccessToken(appId, appKey, phone, sign, listener);
    }

    /**
     * Like the other API methods, it only logs and forwards, so all behaviour and the callback
     * come from the loaded helper.
     */
    @Override
    public void getAppPassword(String appId, String appKey,
                               String phone, String sign, TokenListener listener) {
		LogUtil.info("getAppPassword called.");
		helper.getAppPassword(appId, appKey, phone, sign, listener);
    }

    /**
     * 选择SIM卡登录
     */
    @Override
    public void selectSimLogin(int simSlot, long time,
                               TokenListener listener) {
		LogUtil.info("selectSimLogin called.");
		helper.selectSimLogin(simSlot, time, listener);
    }

    /**
     * 获取SIM卡信息
     */
    @Override
    public void getSimInfo(String appId, String appKey,
			TokenListener listener) {
    	LogUtil.info("getSimInfo called.");
    	helper.getSimInfo(appId, appKey, listener);
    }

    /**
     * 获取多号码渠道列表
     */
    @Override
    public void getAccountList(String appId, String appKey,
			TokenListener listener) {
    	LogUtil.info("getAccountList called.");
    	helper.getAccountList(appId, appKey, listener);
    }

    @Override
    public void getAccessTokenByCondition(String appId, String appKey,
			int time, String phone, String sign, TokenListener listener) {
    		LogUtil.info("getAccessTokenByCondition called.");
    		helper.getAccessTokenByCondition(appId, appKey, time, phone, sign, listener);
    }

    @Override
    public void getAppPasswordByCondition(String appId, String appKey,
			int time, String phone, String sign, TokenListener listener) {
    		LogUtil.info("getAppPasswordByCondition called.");
    		helper.getAppPasswordByCondition(appId, appKey, time, phone, sign, listener);
    }

    @Override
    public void cleanSSO(TokenListener listener) {
		LogUtil.info("cleanSSO called.");
		helper.cleanSSO(listener);
    }

    @Override
    public void setConnectUrl(String key, String url) {
		LogUtil.info("setConnectUrl called.");
        helper.setConnectUrl(key, url);
    }

    @Override
    public void disableLog() {
		LogUtil.info("disableLog called.");
		helper.disableLog();
    }

    /**
     * 检查新版本
     */
    @Override
    public void checkNewVersion(TokenListener listener) {
		LogUtil.info("checkNewVersion called.");
		helper.checkNewVersion(listener);
    }

	/**
     * 发送短信
     */
    @Override
    public void sendMessage(String busiId, String user, String pswd,
			String data, int timeout, TokenListener listener) {
    	LogUtil.info("sendMessage called.");
    	helper.sendMessage(busiId, user, pswd, data, timeout, listener);
    }

    /**
     * 注册静默随机密码
     */
    @Override
	public void registerForRandom(String phone, String appId,
			String appKey, String sign, String extra, TokenListener listener) {
    	LogUtil.info("registerUser called.");
    	helper.registerForRandom(phone, appId, appKey, sign, extra, listener);
	}

    @Override
	public void registerUser(String phone, String appId, String appKey, String sign, String extra,
			TokenListener listener) {
		LogUtil.info("registerUser called.");
		helper.registerUser(phone, appId, appKey, sign, extra, listener);
	}

	@Override
	public void resetPwdForRandom(String phone, String appId, String appKey,
			String sign, String extra, TokenListener listener) {
		LogUtil.info("resetPwdForRandom called.");
		helper.resetPwdForRandom(phone, appId, appKey, sign, extra, listener);

	}

    @Override
    public void setDefaultUI(boolean isDefaultUI) {
        LogUtil.info("isDefaultUI = " + isDefaultUI);
        // The flag is logged, but false is what is passed on.
        helper.setDefaultUI(false);
    }

    @Override
	public void dial(String phone, String appKey, String appId, int flag,
			TokenListener listener) {
		LogUtil.info("dial called.");
		helper.dial(phone, appKey, appId, flag, listener);
	}

    @Override
	public void changeAccount(String phone, TokenListener listener) {
		LogUtil.info("changAccount called.");
		helper.changeAccount(phone, listener);
	}

    @Override
	public void resetPassword(String phone, String newPassword, String appKey, String appId, String sign,
			TokenListener listener) {
		LogUtil.info("resetPassword called.");
		helper.resetPassword(phone, newPassword, appKey, appId, sign, listener);
	}

    @Override
	public void changePassword(String phone, String oldPassword, String newPassword, String appKey, String appId,
			TokenListener listener) {
		LogUtil.info("changePassword called.");
		// The last of the forwarding methods; a new API method added here also needs a matching
		// declaration in IAuthHelper.
		helper.changePassword(phone, oldPassword, newPassword, appKey, appId, listener);
	}

}
