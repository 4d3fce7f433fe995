/*
 * Notified with the node view and its new step state.
 */
package com.melrerex.hbx.view;

import android.view.View;

/**
 * 地图节点状态变化的监听
 */
public interface NodeStateListener {
    void onChange(View v, int state);
}
