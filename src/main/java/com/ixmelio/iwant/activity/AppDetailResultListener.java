/*
 * Handles the server reply to a request made from AppDetailActivity. Flag 4097 shows the net_error
 * string and 4098 or 4099 show code_error. Any other flag treats the response as a QueryResponse:
 * result code 100 inserts its info through the activity and adds one to the "num" counter in the
 * "card" preferences.
 */
package com.ixmelio.iwant.activity;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.network.task.ResponseCallback;
import com.ixmelio.iwant.network.service.ServiceResponse;
import com.ixmelio.iwant.response.QueryResponse;

final class AppDetailResultListener
    implements ResponseCallback {
    final AppDetailActivity activity;

    AppDetailResultListener(final AppDetailActivity appDetailActivity) {
        activity = appDetailActivity;
    }

    @Override
    public final void onResult(final int flag,
                               final ServiceResponse response) {
        switch (flag) {
            default:
                QueryResponse queryResponse = (QueryResponse) response;
                // Other result codes fall through with no action.
                if (queryResponse.resultCode == 100) {
                    activity.insertRecord(queryResponse.info);
                    // A missing counter reads as 0, so the first success stores 1 and a stored 3
                    // becomes 4; both getSharedPreferences calls use the same name and mode, so
                    // they address the same file.
                    int count = activity.getSharedPreferences("card", 0).getInt("num", 0);
                    SharedPreferences sharedPreferences = activity.getSharedPreferences("card", 0);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putInt("num", count + 1);
                    // commit writes synchronously on the calling thread.
                    edit.commit();
                }
                break;
            case 4097:
                Toast.makeText(activity.getApplicationContext(), activity.getResources()
                               .getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                break;
            case 4098:
            case 4099:
                Toast.makeText(activity.getApplicationContext(), activity.getResources()
                               .getString(R.string.code_error), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
