/*
 * Stand-in for the CMCC passport (和通行证) server behind the sign-in SDK (not the app's code): it
 * keeps the registered phones and their passwords, issues SMS codes (sent through StandIn) and
 * checks them once, and issues sign-in tokens, which the hbx stand-in server takes at
 * tokenValidate for the phone each was issued to. Answers are the SDK's JSON: resultCode 103000
 * on success, else another code with resultString.
 */
package standin;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class Passport {

    public static final int OK = 103000;
    public static final int ALREADY_REGISTERED = 103265;

    /** The purposes of an SMS code, as the SDK's smsType: register, reset password, log in. */
    static final String SMS_REGISTER = "1", SMS_RESET = "2", SMS_LOGIN = "3";

    private static final Map<String, String> PASSWORDS = new HashMap<>();
    /** phone -> {code, purpose} */
    private static final Map<String, String[]> CODES = new HashMap<>();
    /** phone -> the session a sign-in left on the phone, for the silent sign-in */
    private static final Map<String, String> SESSIONS = new HashMap<>();
    /** token -> phone, for each token issued and not yet taken */
    private static final Map<String, String> TOKENS = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private Passport() {
    }

    public static synchronized boolean isRegistered(String phone) {
        return PASSWORDS.containsKey(phone);
    }

    /** Sends a 6-digit code for the purpose to the phone. */
    public static synchronized JSONObject smsCode(String phone, String purpose) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail(103101, "请输入正确的手机号码");
        }
        if (SMS_REGISTER.equals(purpose) && isRegistered(phone)) {
            return fail(ALREADY_REGISTERED, "该手机号已注册和通行证");
        }
        if (SMS_RESET.equals(purpose) && !isRegistered(phone)) {
            return fail(103104, "该手机号未注册和通行证");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(phone, new String[]{code, purpose});
        StandIn.sendSms(phone, code, "【和通行证】您的短信验证码是" + code + "，请勿告诉他人。");
        return ok();
    }

    public static synchronized JSONObject register(String phone, String password, String code) {
        if (isRegistered(phone)) {
            return fail(ALREADY_REGISTERED, "该手机号已注册和通行证");
        }
        if (!takeCode(phone, code, SMS_REGISTER)) {
            return fail(103108, "短信验证码错误");
        }
        if (password == null || password.length() < 6) {
            return fail(103106, "密码不符合要求");
        }
        PASSWORDS.put(phone, password);
        return ok();
    }

    public static synchronized JSONObject resetPassword(String phone, String password, String code) {
        if (!takeCode(phone, code, SMS_RESET)) {
            return fail(103108, "短信验证码错误");
        }
        if (password == null || password.length() < 6) {
            return fail(103106, "密码不符合要求");
        }
        PASSWORDS.put(phone, password);
        return ok();
    }

    public static synchronized JSONObject signInByPassword(String phone, String password) {
        if (!isRegistered(phone)) {
            return fail(103104, "该手机号未注册和通行证");
        }
        if (!PASSWORDS.get(phone).equals(password)) {
            return fail(103103, "密码错误");
        }
        return signedIn(phone);
    }

    public static synchronized JSONObject signInByCode(String phone, String code) {
        if (!takeCode(phone, code, SMS_LOGIN)) {
            return fail(103108, "短信验证码错误");
        }
        return signedIn(phone);
    }

    /** The silent sign-in of a phone that kept the session of an earlier sign-in. */
    public static synchronized JSONObject signInBySession(String phone, String session) {
        if (session == null || !session.equals(SESSIONS.get(phone))) {
            return fail(103105, "登录已过期，请重新登录");
        }
        return signedIn(phone);
    }

    /** Whether the token was issued to the phone and not yet taken: a token is good for one log-in. */
    public static synchronized boolean takeToken(String token, String phone) {
        return phone.equals(TOKENS.remove(token));
    }

    private static JSONObject signedIn(String phone) {
        String token = "ST" + Long.toHexString(RANDOM.nextLong());
        String session = SESSIONS.get(phone);
        if (session == null) {
            session = Long.toHexString(RANDOM.nextLong());
            SESSIONS.put(phone, session);
        }
        TOKENS.put(token, phone);
        JSONObject json = ok();
        try {
            json.put("token", token);
            json.put("session", session);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    private static boolean takeCode(String phone, String code, String purpose) {
        String[] issued = CODES.get(phone);
        if (issued == null || !issued[0].equals(code) || !issued[1].equals(purpose)) {
            return false;
        }
        CODES.remove(phone);
        return true;
    }

    private static JSONObject ok() {
        return fail(OK, null);
    }

    private static JSONObject fail(int code, String text) {
        JSONObject json = new JSONObject();
        try {
            json.put("resultCode", code);
            if (text != null) {
                json.put("resultString", text);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
