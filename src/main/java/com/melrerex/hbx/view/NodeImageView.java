/*
 * Hands state changes to one registered NodeStateListener, which decides how the node looks;
 * setting a listener replaces the previous one.
 */
package com.melrerex.hbx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 地图上的节点：把节点的状态交给监听者按状态显示
 */
public class NodeImageView extends ImageView {

    private NodeStateListener listener;

    public NodeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStateChangeListener(NodeStateListener listener) {
        this.listener = listener;
    }

    public void setStepState(int state) {
        // Without a listener the state is dropped, not stored.
        if (listener != null) {
            listener.onChange(this, state);
        }
    }
}
