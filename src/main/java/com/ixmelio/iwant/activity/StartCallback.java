/*
 * Handles the reply that carries the activity's rules, and hides the progress whatever the
 * outcome. Type 4097 shows the network error, and 4098 or 4099 the code error, where the other
 * callbacks show the network error for all three. Otherwise a successful parse fills in the name,
 * rule and sample.
 */
package com.ixmelio.iwant.activity;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.net.protocol.parser.ActInfoParser;
import com.ixmelio.iwant.network.service.ServiceResponse;
import com.ixmelio.iwant.network.task.ResponseCallback;

/**
 * 刮奖活动信息返回：显示活动规则和示例
 */
final class StartCallback implements ResponseCallback {
	final GuaJiangActivity activity;

	StartCallback(GuaJiangActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int type, ServiceResponse response) {
		activity.dismissProgress();
		ActInfoParser parser = (ActInfoParser) response;
		switch (type) {
		case 4097:
			activity.showToast(activity.getString(R.string.net_error));
			break;
		case 4098:
		case 4099:
			activity.showToast(activity.getString(R.string.code_error));
			break;
		default:
			if (parser.isSuccess()) {
				activity.actName = parser.name;
				activity.ruleContentView.setText(parser.rule);
				activity.ruleSampleView.setText(parser.sample);
			} else {
				activity.showToast(parser.des);
			}
			break;
		}
	}
}
