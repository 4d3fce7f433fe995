/*
 * Toggles a system-rubbish type's selection from its check view and updates the activity's system
 * and total selected sizes and the label, then posts 105. If the type is flagged isCarefulDelete,
 * selecting it first opens a confirmation dialog, unless a dialog is already showing. The pending
 * pick is stored in deleteCallback with state 1, which is the case CarefulDeleteConfirmListener
 * applies.
 */
package com.ixmelio.iwant.activity;

import android.view.View;
import android.widget.TextView;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.stats.CommonUtils;

import pelmelix.fg.module.deepclean.rubbish.SystemRubbishTypeModel;

final class SystemRubbishSelectListener implements View.OnClickListener {

    final CleanGarbageActivity activity;

    private final TextView checkBox;

    SystemRubbishSelectListener(CleanGarbageActivity activity, TextView textView) {
        this.activity = activity;
        this.checkBox = textView;
    }

    public final void onClick(View v) {
        SystemRubbishTypeModel model = (SystemRubbishTypeModel) v.getTag();
        if(model.mStatus == 1) {
            v.setBackgroundResource(R.drawable.common_select_off);
            model.mStatus = 0;
            this.activity.selectedSystemRubbishSize -= model.mTotalSize;
            this.activity.selectedTotalSize -= model.mTotalSize;
            this.checkBox.setText(new StringBuilder("\u5df2\u9009")
                            .append(CommonUtils.formatSize(this.activity.selectedSystemRubbishSize)).toString());
        } else {
            // Deselecting never asks for confirmation. While dialogShowing is true, even a
            // careful-delete type is selected directly.
            if(model.isCarefulDelete && !this.activity.dialogShowing) {
                if(this.activity.deleteCallback == null) {
                    // The holder is created once and then reused. Each careful pick overwrites its
                    // fields, so only the latest pending pick is kept.
                    this.activity.deleteCallback = new GarbageScanHolder(this.activity, (byte) 0);
                }
                this.activity.deleteCallback.iconView = v;
                this.activity.deleteCallback.tag = model;
                this.activity.deleteCallback.state = 1;
                this.activity.deleteCallback.totalSize = this.activity.selectedSystemRubbishSize;
                this.activity.deleteCallback.cleanedSize = this.activity.selectedTotalSize;
                this.activity.deleteCallback.handler = this.activity.handler;
                this.activity.deleteCallback.progress = 105;
                this.activity.deleteCallback.nameView = this.checkBox;
                CleanGarbageActivity.showDeleteTipDialog(this.activity, model.mName);
                // Returns before the icon, sizes or 105 change, so nothing is selected until the
                // dialog is confirmed.
                return;
            }
            v.setBackgroundResource(R.drawable.common_select_on);
            model.mStatus = 1;
            this.activity.selectedSystemRubbishSize += model.mTotalSize;
            this.activity.selectedTotalSize += model.mTotalSize;
            this.checkBox.setText(new StringBuilder("\u5df2\u9009")
                            .append(CommonUtils.formatSize(this.activity.selectedSystemRubbishSize)).toString());
        }
        this.activity.handler.sendEmptyMessage(105);
    }
}
