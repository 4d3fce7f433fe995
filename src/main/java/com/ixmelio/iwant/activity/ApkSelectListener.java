/*
 * Toggles an APK entry's selection when its check view is tapped. It keeps the activity's APK and
 * total selected sizes and the shown label in step, then posts 105 so the handler restyles the
 * clean button.
 */
package com.ixmelio.iwant.activity;

import android.view.View;
import android.widget.TextView;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.stats.CommonUtils;

import pelmelix.fg.module.deepclean.APKModel;

final class ApkSelectListener implements View.OnClickListener {
    
    final CleanGarbageActivity activity;

    private final TextView checkBox;

    ApkSelectListener(CleanGarbageActivity activity, TextView textView) {
        this.activity = activity;
        this.checkBox = textView;
    }

    public final void onClick(View v) {
        // The tapped view's tag must hold the APKModel; status 1 means selected, and any other
        // value is treated as unselected.
        APKModel model = (APKModel) v.getTag();
        if(model.getStatus() == 1) {
            v.setBackgroundResource(R.drawable.common_select_off);
            model.setStatus(0);
            // Both totals move by the same amount. For example, deselecting a 2 MB entry lowers
            // each by 2 MB.
            this.activity.selectedApkSize -= model.getSize();
            this.activity.selectedTotalSize -= model.getSize();
            this.checkBox.setText(new StringBuilder("\u5df2\u9009").append(
                            CommonUtils.formatSize(this.activity.selectedApkSize)).toString());
        } else {
            v.setBackgroundResource(R.drawable.common_select_on);
            model.setStatus(1);
            this.activity.selectedApkSize += model.getSize();
            this.activity.selectedTotalSize += model.getSize();
            this.checkBox.setText(new StringBuilder("\u5df2\u9009").append(
                            CommonUtils.formatSize(this.activity.selectedApkSize)).toString());
        }
        this.activity.handler.sendEmptyMessage(105);
    }
}
