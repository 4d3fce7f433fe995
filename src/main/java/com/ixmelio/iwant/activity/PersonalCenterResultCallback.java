/*
 * Chooses the text of a share SMS from the personal-center reply and passes it to
 * PersonalCenterActivity.sendShareSms; every path sends exactly one message.
 */
package com.ixmelio.iwant.activity;

import com.ixmelio.iwant.network.task.ResponseCallback;
import com.ixmelio.iwant.network.service.ServiceResponse;
import com.ixmelio.iwant.response.SmsResponse;

/**
 * Personal center web service result callback.
 */
final class PersonalCenterResultCallback implements ResponseCallback {

	final PersonalCenterActivity activity;

	PersonalCenterResultCallback(PersonalCenterActivity activity){
		super();
		this.activity = activity;
	}

	@Override
	public final void onResult(int type, ServiceResponse response) {
		SmsResponse smsResponse = (SmsResponse) response;
		String desc = "";
		// Result types 4097 to 4099 use the fixed built-in text.
		switch (type) {
		case 4097: // 网络出错
		case 4098:
		case 4099:
			desc = "骚年，你还在为流量超标而发愁吗？马上下载示例通信官方流量权威应用“移动卫士”吧，流量查询精准贴心，各种流量套餐全掌握，还有各种优惠活动，天天有惊喜哟！点击下载：http://wap.carrier.example/sjcl";
			PersonalCenterActivity.sendShareSms(activity, desc);
			break;
		default:
			// Only a response code of exactly "0" uses the server's smsContent; a null or any
			// other code falls back to the same fixed text as a network failure.
			if(null == smsResponse.rc ? false : smsResponse.rc.equals("0")){
				desc = smsResponse.smsContent;
				PersonalCenterActivity.sendShareSms(activity, desc);
			} else {
				desc = "骚年，你还在为流量超标而发愁吗？马上下载示例通信官方流量权威应用“移动卫士”吧，流量查询精准贴心，各种流量套餐全掌握，还有各种优惠活动，天天有惊喜哟！点击下载：http://wap.carrier.example/sjcl";
				PersonalCenterActivity.sendShareSms(activity, desc);
			}
			break;
		}
	}

}
