/*
 * Click handler for one software-cache entry on the cleaning screen. It flips the entry's
 * selection status and adjusts both the per-app selected size, kept as a string in
 * selectedSizeMap, and the running selectedTotalSize. It then shows the formatted per-app total on
 * the label and posts message 105 to the activity's handler.
 */
package com.ixmelio.iwant.activity;

import android.view.View;
import android.widget.TextView;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.stats.CommonUtils;

import pelmelix.fg.module.deepclean.rubbish.SoftwareCacheDetailModel;

final class GarbageItemClickListener implements View.OnClickListener {
    final CleanGarbageActivity activity;
    private final TextView label;

    GarbageItemClickListener(CleanGarbageActivity activity, TextView view) {
        this.activity = activity;
        label = view;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view's tag must be a SoftwareCacheDetailModel, and selectedSizeMap must
        // already hold a numeric string for its app, or the parse throws.
        SoftwareCacheDetailModel tag = (SoftwareCacheDetailModel) view.getTag();
        if (tag.mStatus == 1) {
            view.setBackgroundResource(R.drawable.common_select_off);
            tag.mStatus = 0;
            // Example: a stored "300.0" and an entry size of 100 give 200.0, which is written back
            // as "200.0" and shown after the selected prefix.
            double d = Double.valueOf((String) this.activity.selectedSizeMap.get(tag.mApp)) - tag.mTotalSize;
            this.activity.selectedTotalSize -= tag.mTotalSize;
            this.activity.selectedSizeMap.put(tag.mApp, String.valueOf(d));
            label.setText("已选" + CommonUtils.formatSize(d));
        } else {
            view.setBackgroundResource(R.drawable.common_select_on);
            tag.mStatus = 1;
            double d = Double.valueOf((String) this.activity.selectedSizeMap.get(tag.mApp)) + tag.mTotalSize;
            this.activity.selectedTotalSize += tag.mTotalSize;
            this.activity.selectedSizeMap.put(tag.mApp, String.valueOf(d));
            label.setText("已选" + CommonUtils.formatSize(d));
        }
        this.activity.handler.sendEmptyMessage(105);
    }
}
