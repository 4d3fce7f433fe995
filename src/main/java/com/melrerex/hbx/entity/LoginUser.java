/*
 * Models a logged-in user as an Hbx, which holds the app token and the mobile number in plain and
 * AES form, plus a Token whose Body and Header hold login response fields as strings. Hbx and
 * Token are inner, non-static classes, so each is tied to an enclosing LoginUser and is created as
 * user.new Hbx(); Body and Header are tied to a Token in the same way. All five types are
 * Serializable, and serializing an inner instance also writes the outer object it belongs to.
 * Values are stored exactly as set, with no parsing or checks.
 */
package com.melrerex.hbx.entity;

import java.io.Serializable;

/**
 * 用户对象
 */
public class LoginUser extends BaseEntity {
	/**
	 * Null until setHbx runs; getHbx hands back this same object, so edits made through it change
	 * this user.
	 */
	private Hbx hbx;
	/**
	 * Null until setToken runs, and each part of the Token stays null until its own setter is
	 * called.
	 */
	private Token token;

	public Hbx getHbx() {
		return hbx;
	}

	public Token getToken() {
		return token;
	}

	public void setHbx(Hbx hbx) {
		this.hbx = hbx;
	}

	public void setToken(Token token) {
		this.token = token;
	}

	/**
	 * 用户信息详情
	 */
	public class Hbx implements Serializable {
		/** 应用的Token */
		private String appToken;
		/** 登录人的手机号码 */
		private String mobile;
		/** 登录人的手机号码的AES加密信息 */
		private String mobileAES;

		public String getAppToken() {
			return appToken;
		}

		public String getMobile() {
			return mobile;
		}

		public String getMobileAES() {
			return mobileAES;
		}

		public void setAppToken(String appToken) {
			this.appToken = appToken;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public void setMobileAES(String mobileAES) {
			this.mobileAES = mobileAES;
		}

	}

	/**
	 * 用户登录后的Token返回信息
	 */
	public class Token implements Serializable {
		/**
		 * Body and Header are package-private types, so only code in com.melrerex.hbx.entity can
		 * name them.
		 */
		private Body body;
		private Header header;

		public Body getBody() {
			return body;
		}

		public Header getHeader() {
			return header;
		}

		public void setBody(Body body) {
			this.body = body;
		}

		public void setHeader(Header header) {
			this.header = header;
		}

		/**
		 * 用户Token中的body
		 */
		class Body implements Serializable {
			/** 用户认证时间 */
			private String authtime;
			/** 用户认证方式 */
			private String authtype;
			/** 用户最后活动时间 */
			private String lastactivetime;
			/** 登录帐号类型 */
			private String loginidtype;
			/** 用户手机号码 */
			private String msisdn;
			/** 通行证主键 */
			private String passid;
			/** 各个业务对应的token */
			private String relateToAndPassport;
			/** 业务唯一会话标识 */
			private String usessionid;

			/**
			 * Private, so in Java source only code inside LoginUser can call it, and such code
			 * builds one as token.new Body().
			 */
			private Body() {
			}

			public String getAuthtime() {
				return authtime;
			}

			public String getAuthtype() {
				return authtype;
			}

			public String getLastactivetime() {
				return lastactivetime;
			}

			public String getLoginidtype() {
				return loginidtype;
			}

			public String getMsisdn() {
				return msisdn;
			}

			public String getPassid() {
				return passid;
			}

			public String getRelateToAndPassport() {
				return relateToAndPassport;
			}

			public String getUsessionid() {
				return usessionid;
			}

			public void setAuthtime(String authtime) {
				this.authtime = authtime;
			}

			public void setAuthtype(String authtype) {
				this.authtype = authtype;
			}

			public void setLastactivetime(String lastactivetime) {
				this.lastactivetime = lastactivetime;
			}

			public void setLoginidtype(String loginidtype) {
				this.loginidtype = loginidtype;
			}

			public void setMsisdn(String msisdn) {
				this.msisdn = msisdn;
			}

			public void setPassid(String passid) {
				this.passid = passid;
			}

			public void setRelateToAndPassport(String relateToAndPassport) {
				this.relateToAndPassport = relateToAndPassport;
			}

			public void setUsessionid(String usessionid) {
				this.usessionid = usessionid;
			}

		}

		/**
		 * 用户Token中的Header
		 */
		class Header implements Serializable {
			private String inresponseto;
			/**
			 * The result code is a String, so compare it with equals rather than ==.
			 */
			private String resultcode;
			/** 系统时间 */
			private String systemtime;
			private String version;

			/**
			 * Private like Body's constructor, so a Header is built as token.new Header() from
			 * code within LoginUser.
			 */
			private Header() {
			}

			public String getInresponseto() {
				return inresponseto;
			}

			public String getResultcode() {
				return resultcode;
			}

			public String getSystemtime() {
				return systemtime;
			}

			public String getVersion() {
				return version;
			}

			public void setInresponseto(String inresponseto) {
				this.inresponseto = inresponseto;
			}

			public void setResultcode(String resultcode) {
				this.resultcode = resultcode;
			}

			public void setSystemtime(String systemtime) {
				this.systemtime = systemtime;
			}

			public void setVersion(String version) {
				this.version = version;
			}

		}

	}
}
