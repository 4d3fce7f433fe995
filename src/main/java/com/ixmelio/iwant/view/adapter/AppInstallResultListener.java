/*
 * Handles the answer to the lottery query that ApkInstallCallback sends when a download finishes.
 * Status 4097 shows the net_error string, while 4098 and 4099 show the code_error string. Any
 * other status treats the response as a QueryResponse. If its resultCode is 100, it saves the
 * returned info as a mail record and adds one to the "num" counter in the "card" preferences.
 */
package com.ixmelio.iwant.view.adapter;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.network.task.ResponseCallback;
import com.ixmelio.iwant.network.service.ServiceResponse;
import com.ixmelio.iwant.response.QueryResponse;

final class AppInstallResultListener implements ResponseCallback
{
    final AppListAdapter owner;

    AppInstallResultListener(AppListAdapter appListadapter)
    {
        owner=appListadapter;
    }

    @Override
    public void onResult(int status, ServiceResponse response)
    {
        switch (status) {
            default:
                // The cast assumes every status other than 4097, 4098 and 4099 comes with a
                // QueryResponse.
                QueryResponse lottery = (QueryResponse) response;
                if (lottery.resultCode == 100) {
                    owner.insertRecord(lottery.info);

                    SharedPreferences prefs = owner.activity.getSharedPreferences("card", 0);
                    // A missing key reads as 0, so the first successful result stores 1.
                    int temp = prefs.getInt("num", 0);
                    SharedPreferences.Editor editor = owner.activity.getSharedPreferences("card", 0).edit();
                    editor.putInt("num", temp + 1);
                    // commit writes the new count synchronously before onResult returns.
                    editor.commit();
                }
                break;
            case 4097:
                Toast.makeText(owner.activity, owner.activity.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                break;
            case 4098:
            case 4099:
                Toast.makeText(owner.activity, owner.activity.getResources().getString(R.string.code_error), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
