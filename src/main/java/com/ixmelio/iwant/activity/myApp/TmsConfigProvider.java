/*
 * Supplies the TMS SDK configuration by returning a new HashMap copy of the given map, adding
 * nothing.
 */
package com.ixmelio.iwant.activity.myApp;

import java.util.HashMap;
import java.util.Map;

import pelmelix.common.ITMSApplicaionConfig;

final class TmsConfigProvider implements ITMSApplicaionConfig {
	final IWApp app;

	TmsConfigProvider(IWApp iwapp) {
		this.app = iwapp;
	}

	public final HashMap config(Map map) {
		return new HashMap(map);
	}

}
