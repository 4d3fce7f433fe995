/*
 * Draws a path scene whose length comes from the scene type in the login data held by
 * AppApplication. onCreateView inflates the layout, builds the holder of step and node views, then
 * runs initViews, initData and initEvents in that order. initViews labels the start and end
 * buttons, gives the last node the gift animation and hides every step beyond it. A tap on either
 * end button opens WebActivity with that end's url and title.
 */
package com.melrerex.hbx.fragment.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrerex.hbx.activity.WebActivity;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.entity.game.GameLoginBaseData;
import com.melrerex.hbx.view.NodeImageView;
import com.ixmelio.iwant.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.lang.reflect.Field;

/**
 * 地图场景：一条从起点到终点的路，场景有几个节点就显示几步（至多15步），熊猫站在第 curNodeId 步
 */
public class MapFragment extends MapBaseFragment {

    /**
     * The layout has step0 plus steps 1 to 15; initViews hides the steps above the scene type up
     * to this bound.
     */
    static final int MAX_NODE_COUNT = 15;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_map, container, false);
        // This must come after view is set, because MapHolder's constructor looks up every child
        // in view, and before initViews, which reads holder.
        holder = new MapHolder();
        initViews();
        initData();
        initEvents();
        return view;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The login data is fetched from the application instance here and again in onClick, not
        // kept in a field.
        GameLoginBaseData data = AppApplication.getInstance().getGameLoginBaseData();
        holder.btnStart.setText(data.getStartName());
        holder.btnEnd.setText(data.getEndName());
        // Fields are found by name, so the names built here must match MapHolder's fields. If the
        // scene type is 0 or above 15, no such nodeN field exists and the lookup throws before any
        // step is hidden. The catch below only prints the error, and the full path stays visible.
        try {
            // 最后一个节点是礼包，场景之外的步不显示
            Field end = holder.getClass().getDeclaredField("node" + data.getSceneType());
            end.setAccessible(true);
            ((NodeImageView) end.get(holder)).setImageResource(R.drawable.anim_gift_package);
            // With scene type 6, node6 shows the gift, and i runs 7 to 15 to hide step7 through
            // step15; with 15 the loop does not run.
            for (int i = data.getSceneType() + 1; i <= MAX_NODE_COUNT; i++) {
                Field f = holder.getClass().getDeclaredField("step" + i);
                f.setAccessible(true);
                ((View) f.get(holder)).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        GameLoginBaseData data = AppApplication.getInstance().getGameLoginBaseData();
        // 起点和终点打开各自的介绍页
        if (v.equals(holder.btnStart) || v.equals(holder.btnEnd)) {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            // Both extras use the same equality test, so the url and title always come from the
            // same end.
            intent.putExtra("url", v.equals(holder.btnStart) ? data.getStartUrl() : data.getEndUrl());
            intent.putExtra("title", v.equals(holder.btnStart) ? data.getStartName() : data.getEndName());
            startActivity(intent);
        }
    }

    /**
     * 第 n 步的布局 stepn 里放着第 n 个节点 noden，熊猫从 step0 出发
     */
    class MapHolder extends Holder {
        PercentRelativeLayout step0;
        PercentRelativeLayout step1;
        PercentRelativeLayout step2;
        PercentRelativeLayout step3;
        PercentRelativeLayout step4;
        PercentRelativeLayout step5;
        PercentRelativeLayout step6;
        PercentRelativeLayout step7;
        PercentRelativeLayout step8;
        PercentRelativeLayout step9;
        PercentRelativeLayout step10;
        PercentRelativeLayout step11;
        PercentRelativeLayout step12;
        PercentRelativeLayout step13;
        PercentRelativeLayout step14;
        PercentRelativeLayout step15;
        NodeImageView node1;
        NodeImageView node2;
        NodeImageView node3;
        NodeImageView node4;
        NodeImageView node5;
        NodeImageView node6;
        NodeImageView node7;
        NodeImageView node8;
        NodeImageView node9;
        NodeImageView node10;
        NodeImageView node11;
        NodeImageView node12;
        NodeImageView node13;
        NodeImageView node14;
        NodeImageView node15;

        /**
         * Uses the outer fragment's view, so it works only once onCreateView has inflated it. An
         * id missing from fragment_map leaves that field null.
         */
        MapHolder() {
            step0 = (PercentRelativeLayout) view.findViewById(R.id.step0);
            step1 = (PercentRelativeLayout) view.findViewById(R.id.step1);
            step2 = (PercentRelativeLayout) view.findViewById(R.id.step2);
            step3 = (PercentRelativeLayout) view.findViewById(R.id.step3);
            step4 = (PercentRelativeLayout) view.findViewById(R.id.step4);
            step5 = (PercentRelativeLayout) view.findViewById(R.id.step5);
            step6 = (PercentRelativeLayout) view.findViewById(R.id.step6);
            step7 = (PercentRelativeLayout) view.findViewById(R.id.step7);
            step8 = (PercentRelativeLayout) view.findViewById(R.id.step8);
            step9 = (PercentRelativeLayout) view.findViewById(R.id.step9);
            step10 = (PercentRelativeLayout) view.findViewById(R.id.step10);
            step11 = (PercentRelativeLayout) view.findViewById(R.id.step11);
            step12 = (PercentRelativeLayout) view.findViewById(R.id.step12);
            step13 = (PercentRelativeLayout) view.findViewById(R.id.step13);
            step14 = (PercentRelativeLayout) view.findViewById(R.id.step14);
            step15 = (PercentRelativeLayout) view.findViewById(R.id.step15);
            node1 = (NodeImageView) view.findViewById(R.id.node1);
            node2 = (NodeImageView) view.findViewById(R.id.node2);
            node3 = (NodeImageView) view.findViewById(R.id.node3);
            node4 = (NodeImageView) view.findViewById(R.id.node4);
            node5 = (NodeImageView) view.findViewById(R.id.node5);
            node6 = (NodeImageView) view.findViewById(R.id.node6);
            node7 = (NodeImageView) view.findViewById(R.id.node7);
            node8 = (NodeImageView) view.findViewById(R.id.node8);
            node9 = (NodeImageView) view.findViewById(R.id.node9);
            node10 = (NodeImageView) view.findViewById(R.id.node10);
            node11 = (NodeImageView) view.findViewById(R.id.node11);
            node12 = (NodeImageView) view.findViewById(R.id.node12);
            node13 = (NodeImageView) view.findViewById(R.id.node13);
            node14 = (NodeImageView) view.findViewById(R.id.node14);
            node15 = (NodeImageView) view.findViewById(R.id.node15);
        }
    }
}
