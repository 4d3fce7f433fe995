/*
 * Delete-button handler for a FuncAdapter tile. Enabled tasks are refused with a toast. Others are
 * removed from AppListDao by app name, and message 8 makes TabHandler reload the menu.
 */
package com.ixmelio.iwant.fragment;

import android.view.View;
import android.widget.Toast;

import com.ixmelio.iwant.db.AppListDao;
import com.ixmelio.iwant.model.TaskState;

final class DeleteFuncClickListener implements View.OnClickListener {

    final FuncAdapter adapter;

    DeleteFuncClickListener(FuncAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // The tag is the TaskState set in FuncAdapter.getView, so the button must come from that
        // adapter.
        TaskState task = (TaskState) v.getTag();
        String pkgName = task.getAppName();

        if (task.isEnabled()) {
            Toast.makeText(adapter.tabFragment.context, "只能删除后添加的应用！", Toast.LENGTH_SHORT)
                    .show();
        } else {
            AppListDao.delete(adapter.tabFragment.context, pkgName, null);
            adapter.tabFragment.handler.sendEmptyMessage(8);
        }
    }

}
