/*
 * Handles a delete tap on a home cell: entries flagged enabled are refused with a toast, others
 * are deleted through AppListDao by getAppName(), and message 8 asks the main handler to reload
 * and rebind the grid.
 */
package com.ixmelio.iwant.activity;

import android.view.View;
import android.widget.Toast;

import com.ixmelio.iwant.db.AppListDao;
import com.ixmelio.iwant.model.TaskState;

/**
 * Delete button click listener for home view.
 */
final class FuncAppDeleteListener implements View.OnClickListener {

    final FuncAppAdapter adapter;

    FuncAppDeleteListener(FuncAppAdapter activity){
	this.adapter = activity;
    }

    @Override
    public void onClick(View v) {
    	TaskState entry = (TaskState) v.getTag();
	String name = entry.getAppName();
	if (entry.isEnabled()) {
	    Toast.makeText(adapter.activity.appContext, "只能删除后添加的应用！",
	    	Toast.LENGTH_SHORT).show();
	} else {
	    AppListDao.delete(adapter.activity.appContext, name, null);
	    adapter.activity.uiHandler.sendEmptyMessage(8);
	}
    }
    
}
