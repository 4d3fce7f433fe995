/*
 * Completes a selection that was held back for confirmation: the tap closes the delete dialog and
 * applies the pending pick stored in the activity's deleteCallback. The callback's state decides
 * which model type the tag is and which subtotal grows. The handler is then sent 105 to restyle
 * the clean button.
 */
package com.ixmelio.iwant.activity;

import android.view.View;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.stats.CommonUtils;

import pelmelix.fg.module.deepclean.APKModel;
import pelmelix.fg.module.deepclean.rubbish.SoftwareCacheDetailModel;
import pelmelix.fg.module.deepclean.rubbish.SystemRubbishTypeModel;

final class CarefulDeleteConfirmListener implements View.OnClickListener {
    final CleanGarbageActivity activity;

    CarefulDeleteConfirmListener(CleanGarbageActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.deleteDialog.dismiss();
        this.activity.deleteCallback.iconView.setBackgroundResource(R.drawable.common_select_on);
        // State 0 is an APK, 1 a system rubbish type and 2 a software cache entry. Any other value
        // only marks the icon as selected and posts 105.
        switch(this.activity.deleteCallback.state) {
            case 0:
                APKModel model = (APKModel) this.activity.deleteCallback.tag;
                model.setStatus(1);
                this.activity.selectedApkSize += model.getSize();
                this.activity.selectedTotalSize += model.getSize();
                this.activity.deleteCallback.nameView.setText(new StringBuilder("\u5df2\u9009").append(CommonUtils.formatSize(this.activity.selectedApkSize)).toString());
                break;
            case 1:
                SystemRubbishTypeModel model0 = (SystemRubbishTypeModel) this.activity.deleteCallback.tag;
                model0.mStatus = 1;
                this.activity.selectedSystemRubbishSize += model0.mTotalSize;
                this.activity.selectedTotalSize += model0.mTotalSize;
                this.activity.deleteCallback.nameView.setText(new StringBuilder("\u5df2\u9009").append(CommonUtils.formatSize(this.activity.selectedSystemRubbishSize)).toString());
                break;
            case 2:
                SoftwareCacheDetailModel model1 = ((SoftwareCacheDetailModel) this.activity.deleteCallback.tag);
                model1.mStatus = 1;
                // Per-app subtotals are kept as strings in selectedSizeMap, so the stored value is
                // parsed, increased and written back. For example, "1024.0" plus 512 is stored as
                // "1536.0" and shown formatted.
                double tp = ((Double.valueOf((String) this.activity.selectedSizeMap.get(model1.mApp))) + model1.mTotalSize);
                this.activity.selectedTotalSize += model1.mTotalSize;
                this.activity.selectedSizeMap.put(model1.mApp, String.valueOf(tp));
                this.activity.deleteCallback.nameView.setText(new StringBuilder("\u5df2\u9009").append(CommonUtils.formatSize(tp))
                                .toString());
                break;
        }
        this.activity.handler.sendEmptyMessage(105);
    }
}
