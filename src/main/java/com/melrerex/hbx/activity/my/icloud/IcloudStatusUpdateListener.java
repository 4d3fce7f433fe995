/*
 * Handles the reply to the backup mode update. It shows a short toast with the network error
 * string on failure. It shows the server's description for any return code other than "00000000",
 * including null. Success and start show nothing.
 */
package com.melrerex.hbx.activity.my.icloud;

import com.melrerex.hbx.net.ResponseListener;
import com.ixmelio.iwant.R;

import java.io.IOException;

class IcloudStatusUpdateListener
implements ResponseListener
{
    final IcloudSetupActivity icloudSetupActivity;

    IcloudStatusUpdateListener(IcloudSetupActivity icloudsetupactivity)
    {
        super();
        icloudSetupActivity = icloudsetupactivity;
    }

    @Override
    public void onFailure(IOException e)
    {
        icloudSetupActivity.shortToast(icloudSetupActivity.getResources().getString(R.string.network_err));
    }

    @Override
    public void onResponse(String msg, String retnCode, String infoDesc)
    {
        if (!"00000000".equals(retnCode))
            icloudSetupActivity.shortToast(infoDesc);
    }

    @Override
    public void onStart()
    {
    }
}
