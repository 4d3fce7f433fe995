/*
 * Service that, on creation, loads the bundled config and reads the value under key "3" as the
 * channel id. It then starts the virus database update with that id and shows a toast if the start
 * result is nonzero. Binding returns a LocalBinder wrapping this service, and destroy drops the
 * config loader.
 */
package com.ixmelio.iwant.sdk360.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.qihoo.antivirus.update.UpdateCommand;
import com.ixmelio.iwant.sdk360.util.ConfigLoader;

import java.util.HashMap;

public class UpdateVirusService extends Service {
	private ConfigLoader configLoader = null;
	// 当服务被绑定到某个组件的时候会调用其onBind()方法
	private IBinder binder = new LocalBinder(this);

	@Override
	public IBinder onBind(Intent intent) {

		return this.binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		if (this.configLoader == null) {
			this.configLoader = new ConfigLoader(this);
			this.configLoader.load();
		}

		HashMap map = new HashMap();
		// If load() failed, the map is empty and cid is null here.
		String cid = this.configLoader.getValue("3");
		map.put("product", "partner_vdb");
		map.put("cid", cid);
		int result = UpdateCommand.startUpdate(this, 3, "1.0.0.1001", map);
		if (result != 0) {
			Toast.makeText(getApplicationContext(), "startUpdate failed: ", 1)
					.show();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.configLoader = null;
	}
}
