package com.ixmelio.iwant.sdk360.activitys;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.widget.Toast;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.network.service.ServiceResponse;
import com.ixmelio.iwant.network.task.ResponseCallback;
import com.ixmelio.iwant.response.QueryResponse;

/**
 * Turns the lottery reply into either a toast or a saved prize record.
 */
final class ScanVirusResultCallback implements ResponseCallback {
	final ScanVirusActivity activity;

	ScanVirusResultCallback(ScanVirusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int event, ServiceResponse detail) {
		// Event 4097 shows the network error toast and 4098 or 4099 show the code error toast. Any
		// other event is cast to QueryResponse.
		switch (event) {
		case 4097:
			Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.net_error),
					Toast.LENGTH_SHORT).show();
			break;
		case 4098:
		case 4099:
			Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.code_error),
					Toast.LENGTH_SHORT).show();
			break;
		default:
			QueryResponse response = (QueryResponse) detail;
			// Only result code 100 counts. The prize is saved and shown and the counter "num" in the
			// "card" preferences rises by one, starting from 0.
			if (response.resultCode == 100) {
				activity.saveInfo(response.info);
				activity.statusView.show();
				SharedPreferences sp = activity.getSharedPreferences("card", Context.MODE_PRIVATE);
				int num = sp.getInt("num", 0);
				Editor editor = activity.getSharedPreferences("card", Context.MODE_PRIVATE).edit();
				editor.putInt("num", num + 1);
				editor.commit();
			} 
			break;
		}
	}

}
