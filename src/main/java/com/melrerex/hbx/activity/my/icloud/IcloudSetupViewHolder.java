/*
 * Finds the upload and download rows in the activity's layout by id. The layout must already be
 * added, and the views with those ids must be PercentLinearLayouts, or the casts fail.
 */
package com.melrerex.hbx.activity.my.icloud;

import com.ixmelio.iwant.R;
import com.zhy.android.percent.support.PercentLinearLayout;

class IcloudSetupViewHolder
{
    final IcloudSetupActivity icloudSetupActivity;
    PercentLinearLayout upload;
    PercentLinearLayout download;

    IcloudSetupViewHolder(IcloudSetupActivity icloudsetupactivity)
    {
        super();
        icloudSetupActivity = icloudsetupactivity;
        upload = (PercentLinearLayout)icloudSetupActivity.findViewById(R.id.default_upload_mailing);
        download = (PercentLinearLayout)icloudSetupActivity.findViewById(R.id.default_download_mailing);
    }
}
