/*
 * Handles the reply to the request sent after a clean. Codes 4097, 4098 and 4099 each show a short
 * error toast, and any other code is read as a QueryResponse. A resultCode of 100 saves the
 * returned info, shows the loading dialog and adds one to the "num" counter in the private "card"
 * preferences.
 */
package com.ixmelio.iwant.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.network.service.ServiceResponse;
import com.ixmelio.iwant.response.QueryResponse;
import com.ixmelio.iwant.network.task.ResponseCallback;

final class CleanResultListener implements ResponseCallback {
    final CleanGarbageActivity activity;
    
    CleanResultListener(CleanGarbageActivity activity) {
        this.activity = activity;
    }
    
    public final void onResult(int statusCode, ServiceResponse callback) {
        switch(statusCode) {
            case 4097:
                Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT)
                        .show();
                break;
            case 4098:
            case 4099:
                Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.code_error), Toast.LENGTH_SHORT)
                        .show();
                break;
            default:
                // Every other status code must come with a QueryResponse, because this cast is
                // unchecked.
                QueryResponse response = (QueryResponse) callback;
                if(response.resultCode == 100) {
                    this.activity.saveRecord(response.info);
                    this.activity.loadingDialog.show();
                    SharedPreferences preferences = this.activity.getSharedPreferences("card", Context.MODE_PRIVATE);
                    // A missing counter reads as 0, so the first success stores 1. commit writes
                    // the change synchronously.
                    int count = preferences.getInt("num", 0);
                    preferences = this.activity.getSharedPreferences("card", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("num", count + 1);
                    editor.commit();
                }
                break;
        }
    }
}
