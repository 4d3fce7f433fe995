/*
 * Builds the version_uprade request reporting the device IMEI, the versions before and after an
 * update, a status and a download size as attributes of an empty req element, then logs and
 * returns it.
 */
package com.ixmelio.iwant.log.request;

import com.ixmelio.iwant.device.DeviceConfig;
import com.ixmelio.iwant.stats.Logger;

import org.apache.http.Header;

	/**
	 * 客户端版本升级日志统计协议(2.4)
	 */
	public final class VersionUpgradeRequest extends BaseRequest {
		public Logger logger6 = Logger.getInstance();
		/**
		 * 请求地址
		 */
		public final String getUrl() {
			return super.getUrl();
		}
		
		/**
		 * Returns null rather than the getDefaultHeaders result.
		 */
		public final Header[] getHeaders() {
			return null;
		}
		/**
		 * All four values are stored as strings exactly as given, with no parsing of size or
		 * status.
		 */
		public VersionUpgradeRequest (String oldVersion,String newVersionString,String statusString,String downloadSizeString){
			this.oldVersion = oldVersion;
			newVersion = newVersionString;
			status = statusString;
			downloadSize = downloadSizeString;
		}
		protected final Header[] getDefaultHeaders() {
			return headers;
		}
		private Header[] headers = null;
		
		/**
		 * 协议方法名称
		 */
		private String method = "version_uprade";
		/**
		 * 客户端唯一标识
		 */
		private String sessionId = DeviceConfig.imei;
		/**
		 * 客户端更新前版本号
		 */
		private String oldVersion = null;
		/**
		 * 客户端更新后版本号
		 */
		private String newVersion = null;
		/**
		 * 下载状态
		 */
		private String status = null;
		/**
		 * 包大小
		 */
		private String downloadSize = null;
	 
		@Override
		public final String buildRequestXml() {
			StringBuffer content = new StringBuffer();
			content.append("<req");
			content.append(" method=\""+method+"\"");
			// sid is read from DeviceConfig.imei at build time, so it reflects the value current
			// then.
			content.append(" sid=\""+DeviceConfig.imei+"\"");
			content.append(" old_ver=\""+oldVersion+"\"");
			content.append(" new_ver=\""+newVersion+"\"");
			content.append(" status=\""+status+"\"");
			content.append(" downsize=\""+downloadSize+"\"");
			 
			content.append(">");
			content.append("</req>");
			logger6.log("2.4 客户端版本升级日志统计协议（统计）"+content);
			return content.toString();
		}

}
