/*
 * Builds the XML body of the "update_pwd" request from a phone number, the old and new passwords
 * and a business code. The constructor stores all four strings. buildRequestXml encrypts the phone
 * and both passwords with DesCipher.encrypt, writes boss_code as given, then logs and returns the
 * text. It keeps the URL inherited from BaseRequest, and both header methods return null directly.
 */
package com.ixmelio.iwant.log.request;

import com.ixmelio.iwant.stats.DesCipher;
import com.ixmelio.iwant.stats.Logger;

import org.apache.http.Header;

public final class UpdatePwdRequest extends BaseRequest {

    private Header[] headers = null;
    private String method = "update_pwd";             // 方法代号
    private String phone = null;   // 手机号码
    private String oldPwd = null;                   // 旧密码
    private String newPwd = null;                   // 新密码
    private String bossCode = null;                 // 业务代码
    
	public Logger logger30 = Logger.getInstance(); //本地日志
	

	/**
	 * The arguments are phone, old password, new password and business code, in that order;
	 * swapping the two passwords swaps old_pwd and new_pwd.
	 */
	public UpdatePwdRequest(String p, String oldPwd, String newPwd, String b) { // 构造方法
		super();
		this.phone = p;
		this.oldPwd = oldPwd;
        this.newPwd = newPwd;
        this.bossCode = b;
	}
	

    /**
     * 获取请求头部
     */
    @Override
	public final Header[] getHeaders() {
    	return null;
    }
	
	/*
	 * 生成XML串
	 */
	@Override
	public final String buildRequestXml() {
		StringBuffer sb = new StringBuffer();


		sb.append("<req");
		sb.append(" method=" + "\"" + method + "\"");          // 方法名
		// Three attributes are encrypted, each on every build; boss_code is not.
		sb.append(" phone=" + "\"" + DesCipher.encrypt(phone) + "\"");
		sb.append(" old_pwd=" + "\"" + DesCipher.encrypt(oldPwd) + "\"");
		sb.append(" new_pwd=" + "\"" + DesCipher.encrypt(newPwd) + "\"");
		sb.append(" boss_code=" + "\"" + bossCode + "\"");
		sb.append(">");
		sb.append("</req>");

		logger30.log("2.11 密码修改协议" + sb);

		return sb.toString();
	}

    /**
     * 默认请求头部
     *
     * @return 请求头部数组
     */
    @Override
    protected final Header[] getDefaultHeaders() {
        return null;
    }

}
