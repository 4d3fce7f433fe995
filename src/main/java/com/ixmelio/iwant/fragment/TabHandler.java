/*
 * Applies TabAFm's UI updates, keyed by msg.what. Network listeners post here: 1 carries a
 * FlowStatus to draw usage, 2 the unread count, 3 and 4 trigger limited retries, 7 reports an
 * error and 8 reloads the function grid. The remaining codes clear the loading flag, show the
 * popup or advance the ad gallery.
 */
package com.ixmelio.iwant.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.model.AppEntry;
import com.ixmelio.iwant.response.FlowStatus;

final class TabHandler extends Handler {

    final TabAFm tabFragment;

    TabHandler(TabAFm tabFragment) {
        this.tabFragment = tabFragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                tabFragment.loading = false;
                break;
            case 1:
                FlowStatus flowResponse = (FlowStatus) msg.obj;

                String usedFlow = flowResponse.getUse();
                String remainedFlow = flowResponse.getSurplus();

                tabFragment.expiredFlowText.setText((tabFragment.getString(R.string.used_flow) + " ") + usedFlow);
                tabFragment.remainedFlowText.setText(tabFragment.getString(R.string.remained_flow)
                        + " " + remainedFlow);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;

                // Both values must be numeric once every m is removed: "30M" lowercases to "30m"
                // and parses as 30, while other text makes parseFloat throw.
                float used = Float.parseFloat(usedFlow.toLowerCase().replace("m", ""));
                float remained = Float.parseFloat(remainedFlow.toLowerCase().replace("m", ""));
                // With used 30 and remained 70, the ratio is 100*30/100 = 30. When both are 0 the
                // division is skipped, and the ratio stays 100.
                int ratio = 100;
                if (used + remained != 0) {
                    ratio = (int) (100 * used / (used + remained));
                    // Truncation can hide small usage: used 0.4 of a total of 100 gives 0, which
                    // is bumped to 1 so that any usage shows a nonzero percentage and image.
                    if (ratio <= 0 && used > 0) {
                        ratio = 1;
                    }
                }
                tabFragment.scorePercentText.setText(ratio + "%");

                tabFragment.scoreWallAnimation.stop();
                // Maps the percentage to one of 17 level images in bands of about six or seven
                // points: 30 falls in 28 to 34 and shows flow_5, and 100 or more shows flow_16.
                if (ratio <= 0) {
                    tabFragment.flowImage.setBackgroundResource(R.drawable.flow_0);
                } else if (ratio > 0 && ratio < 7) {
                    tabFragment.flowImage.setBackgroundResource(R.drawable.flow_1);
                } else if (ratio >= 7 && ratio < 14) {
                    tabFragment.flowImage.setBackgroundResource(R.drawable.flow_2);
                } else if (ratio >= 14 && ratio < 21) {
                    tabFragment.flowImage.setBackgroundResource(R.drawable.flow_3);
                } else if (ratio >= 21 && ratio < 28) {
                    tabFragment.flowImage.setBackgroundResource(R.drawable.flow_4);
                } else if (ratio >= 28 && ratio < 35) {
                    tabFragment.flowImage.setBackgroundResource(R.drawable.flow_5);
                } else if (ratio >= 35 && ratio < 42) {
                    tabFragment.flowImage.setBackgroundResource(R.drawable.flow_6);
                } else if (ratio >= 42 && ratio < 50) {
                    tabFragment.flowImage.setBackgroundResource(R.drawable.flow_7);
                } else if (ratio >= 50 && ratio < 56) {
                    tabFragment.flowImage.setBackgroundResource(R.drawable.flow_8);
                } else if (ratio >= 56 && ratio < 62) {
                    tabFragment.flowImage.setBackgroundResource(R.drawable.flow_9);
                } else if (ratio >= 62 && ratio < 68) {
                    tabFragment.flowImage.setBackgroundResource(R.drawable.flow_10);
                } else if (ratio >= 68 && ratio < 74) {
                    tabFragment.flowImage.setBackgroundResource(R.drawable.flow_11);
                } else if (ratio >= 74 && ratio < 81) {
                    tabFragment.flowImage.setBackgroundResource(R.drawable.flow_12);
                } else if (ratio >= 81 && ratio < 87) {
                    tabFragment.flowImage.setBackgroundResource(R.drawable.flow_13);
                } else if (ratio >= 87 && ratio < 93) {
                    tabFragment.flowImage.setBackgroundResource(R.drawable.flow_14);
                } else if (ratio >= 93 && ratio < 100) {
                    tabFragment.flowImage.setBackgroundResource(R.drawable.flow_15);
                } else if (ratio >= 100) {
                    tabFragment.flowImage.setBackgroundResource(R.drawable.flow_16);
                }
                break;
            case 2:// 未读消息数量处理
                // obj must be the Integer count that DbWriteResponseListener sends. The badge is
                // only shown or hidden here, and its text is not set.
                int unreadCount = (Integer) msg.obj;
                if (unreadCount > 0) {
                    tabFragment.newsCountView.setVisibility(View.VISIBLE);
                } else {
                    tabFragment.newsCountView.setVisibility(View.INVISIBLE);
                }
                break;
            case 3:
                // refreshCount is raised before the check and never reset here, so queryFlowStatus
                // is retried on the first and second failure, and the third ends the retries.
                tabFragment.refreshCount++;
                if (tabFragment.refreshCount < 3) {
                    tabFragment.queryFlowStatus();
                }
                break;
            case 4:
                // Same pattern for requestAdvList, which runs again only while sessionRetryCount
                // is 1 or 2.
                tabFragment.sessionRetryCount++;
                if (tabFragment.sessionRetryCount < 3) {
                    TabAFm.requestAdvList(tabFragment);
                }
                break;
            case 5:
                TabAFm.showPopupDialog(tabFragment, tabFragment.pendingPage);
                break;
            case 6:
                // Advances the gallery one page and wraps: with 3 entries, page 2 becomes 0.
                // advList must be non-empty, or the modulo divides by zero.
                tabFragment.currentPage++;
                tabFragment.currentPage = tabFragment.currentPage % tabFragment.advList.size();
                tabFragment.advGallery.setSelection(tabFragment.currentPage);
                tabFragment.advMarkGroup.check(tabFragment.currentPage);
                // advList entries are read as AppEntry, and the caption shows the packageName of
                // the new page.
                tabFragment.emptyText.setText(((AppEntry) tabFragment.advList.get(tabFragment.currentPage)).packageName);
                break;
            case 7:
                tabFragment.scoreWallAnimation.stop();
                tabFragment.activity.showToast(tabFragment.getString(R.string.code_error));
                break;
            case 8:
                // The adapter is set again after loadMenu so the grid redraws from the reloaded
                // menuItems.
                tabFragment.loadMenu();
                tabFragment.gridView.setAdapter(tabFragment.funcAdapter);
                break;
        }
    }
}
