/*
 * Stand-in for the engine of the CMCC SSO sign-in SDK (com.cmcc.sso), a sign-in service that can't
 * run here. It asks the passport stand-in (standin.Passport) on a worker thread, as the SDK asks
 * its server, and answers the listener with the SDK's JSON. A sign-in leaves its session on the
 * phone, which the silent sign-in (type 1) uses. The app passes the arguments in the order
 * (appId, appKey, phone, ...), which is the order read here. Calls the app never makes answer
 * "not supported".
 */
package com.cmcc.sso.dynamic;

import android.content.Context;

import com.cmcc.sso.sdk.auth.IAuthHelper;
import com.cmcc.sso.sdk.auth.TokenListener;
import com.cmcc.sso.sdk.util.SpUtils;

import org.json.JSONException;
import org.json.JSONObject;

import standin.Passport;

/**
 * Each call that takes a listener returns at once and answers it later on a new thread named
 * "sso", so the listener is called off the main thread. On sign-in, the passport's "session" entry
 * is taken out of the reply before the listener sees it. It is stored in the cmcc_sso preferences
 * under "session_" plus the phone. A later silent sign-in reads it back, getting null if none was
 * stored. Unknown login types get resultCode 200050.
 */
class PassportHelper implements IAuthHelper {

    /** loginType of getAccessTokenByCondition */
    static final int SILENT = 1, PASSWORD = 2, SMS_CODE = 3;

    private final Context context;

    PassportHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    private interface Call {
        JSONObject run();
    }

    private void answer(final TokenListener listener, final Call call) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onGetTokenComplete(call.run());
            }
        }, "sso").start();
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void getSmsCode(String appId, String appKey, final String phone, final String smsType, TokenListener listener) {
        answer(listener, new Call() {
            public JSONObject run() {
                return Passport.smsCode(phone, smsType);
            }
        });
    }

    @Override
    public void getAccessTokenByCondition(String appId, String appKey, final int loginType, final String phone,
                                          final String secret, TokenListener listener) {
        answer(listener, new Call() {
            public JSONObject run() {
                JSONObject result;
                if (loginType == PASSWORD) {
                    result = Passport.signInByPassword(phone, secret);
                } else if (loginType == SMS_CODE) {
                    result = Passport.signInByCode(phone, secret);
                } else if (loginType == SILENT) {
                    result = Passport.signInBySession(phone, SpUtils.get4Sp(context, "session_" + phone, null));
                } else {
                    result = unsupported();
                }
                // the session stays on the phone
                Object session = result.remove("session");
                if (session != null) {
                    SpUtils.save2Sp(context, "session_" + phone, session.toString());
                }
                return result;
            }
        });
    }

    @Override
    public void registerUser(String appId, String appKey, final String phone, final String password, final String code,
                             TokenListener listener) {
        answer(listener, new Call() {
            public JSONObject run() {
                return Passport.register(phone, password, code);
            }
        });
    }

    @Override
    public void resetPassword(String appId, String appKey, final String phone, final String password, final String code,
                              TokenListener listener) {
        answer(listener, new Call() {
            public JSONObject run() {
                return Passport.resetPassword(phone, password, code);
            }
        });
    }

    @Override
    public void setDefaultUI(boolean flag) {
    }

    @Override
    public void setConnectUrl(String key, String sk) {
    }

    @Override
    public void disableLog() {
    }

    private void notSupported(TokenListener listener) {
        answer(listener, new Call() {
            public JSONObject run() {
                return unsupported();
            }
        });
    }

    private static JSONObject unsupported() {
        JSONObject json = new JSONObject();
        try {
            json.put("resultCode", 200050);
            json.put("resultString", "不支持的操作");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    @Override
    public void checkSmsCode(String a, String b, String c, String d, String e, TokenListener l) {
        notSupported(l);
    }

    @Override
    public void getAccessToken(String a, String b, String c, String d, TokenListener l) {
        notSupported(l);
    }

    @Override
    public void getAppPassword(String a, String b, String c, String d, TokenListener l) {
        notSupported(l);
    }

    @Override
    public void selectSimLogin(int simId, long timeout, TokenListener l) {
        notSupported(l);
    }

    @Override
    public void getSimInfo(String a, String b, TokenListener l) {
        notSupported(l);
    }

    @Override
    public void getAccountList(String a, String b, TokenListener l) {
        notSupported(l);
    }

    @Override
    public void getAppPasswordByCondition(String a, String b, int time, String c, String d, TokenListener l) {
        notSupported(l);
    }

    @Override
    public void cleanSSO(TokenListener l) {
        notSupported(l);
    }

    @Override
    public void checkNewVersion(TokenListener l) {
        notSupported(l);
    }

    @Override
    public void sendMessage(String a, String b, String c, String d, int timeout, TokenListener l) {
        notSupported(l);
    }

    @Override
    public void registerForRandom(String a, String b, String c, String d, String e, TokenListener l) {
        notSupported(l);
    }

    @Override
    public void resetPwdForRandom(String a, String b, String c, String d, String e, TokenListener l) {
        notSupported(l);
    }

    @Override
    public void dial(String a, String b, String c, int time, TokenListener l) {
        notSupported(l);
    }

    @Override
    public void changeAccount(String phone, TokenListener l) {
        notSupported(l);
    }

    @Override
    public void changePassword(String a, String b, String c, String d, String e, TokenListener l) {
        notSupported(l);
    }
}
