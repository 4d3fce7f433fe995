/*
 * Applies results posted to the main activity by switching on msg.what; every case writes straight
 * into fields and views of the shared MainActivity, so it must be created on the thread that owns
 * those views. Case 1 fills the used and remaining flow labels and turns the used share into a
 * percent and one of seventeen gauge images. Case 2 toggles the news badge, 8 reloads and rebinds
 * the app grid, 6 advances the advertisement carousel, 3 and 4 count repeated flow requests, 7
 * reports a failure, 5 shows the upgrade popup and 0 resets exitArmed.
 */
package com.ixmelio.iwant.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.model.AppEntry;
import com.ixmelio.iwant.response.FlowStatus;

/**
 * UI update handler for main activity.
 */
final class MainUpdateHandler extends Handler {

    final MainActivity mainActivity;

    MainUpdateHandler(MainActivity activity){
        super();
        this.mainActivity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        // flow info loaded
        case 1:
        FlowStatus flowStatus = (FlowStatus) msg.obj;
        String usedFlow = flowStatus.getUse();
        String remainedFlow = flowStatus.getSurplus();
        mainActivity.expiredFlowView.setText(this.mainActivity.getString(R.string.used_flow) + " " + usedFlow);
        mainActivity.remainedFlowView.setText(this.mainActivity.getString(R.string.remained_flow) + " " + remainedFlow);
        FrameLayout.LayoutParams scoreLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT);
        scoreLayout.gravity = android.view.Gravity.CENTER;
        // The values are strings with an optional m or M unit; lowercasing and then removing every
        // m leaves a number for parseFloat, so "12.5M" becomes 12.5, while any other suffix makes
        // parseFloat throw.
        float usedFlowFloat = Float.parseFloat(usedFlow.toLowerCase()
                .replace("m", ""));
        float remainedFlowFloat = Float.parseFloat(remainedFlow.toLowerCase()
                .replace("m", ""));
        // This is the truncated percent of the total that is used, and a zero total shows 100; for
        // example, used 30 with remaining 70 gives 30, and used 0.4 with remaining 99.6 gives 0.
        int percent = (usedFlowFloat + remainedFlowFloat == 0) ? 100
                : (int) (100 * usedFlowFloat / (usedFlowFloat + remainedFlowFloat));
        // Truncation can turn a small nonzero use into 0, as in the 0.4 of 100 case, so it is
        // raised to 1 and the gauge leaves its empty image.
        if ((percent <= 0) && (usedFlowFloat > 0))
            percent = 1;
        mainActivity.scorePercentView.setText((new StringBuilder(String.valueOf(percent))).append("%").toString());

        // The loading animation stops now that a result is being shown.
        mainActivity.scoreAnimation.stop();

        // Chooses flow_0 to flow_16 by bands of about six or seven points; for example, 30 falls
        // in 28 to 35 and shows flow_5, and any value of 100 or more shows flow_16.
        if (percent <= 0.0D) {
            mainActivity.scoreWallButton.setBackgroundResource(R.drawable.flow_0);
        } else if ((percent > 0.0D) && (percent < 7.0D)) {
            mainActivity.scoreWallButton.setBackgroundResource(R.drawable.flow_1);
        } else if ((percent >= 7.0D) && (percent < 14.0D)) {
            mainActivity.scoreWallButton.setBackgroundResource(R.drawable.flow_2);
        } else if ((percent >= 14.0D) && (percent < 21.0D)) {
            mainActivity.scoreWallButton.setBackgroundResource(R.drawable.flow_3);
        } else if ((percent >= 21.0D) && (percent < 28.0D)) {
            mainActivity.scoreWallButton.setBackgroundResource(R.drawable.flow_4);
        } else if ((percent >= 28.0D) && (percent < 35.0D)) {
            mainActivity.scoreWallButton.setBackgroundResource(R.drawable.flow_5);
        } else if ((percent >= 35.0D) && (percent < 42.0D)) {
            mainActivity.scoreWallButton.setBackgroundResource(R.drawable.flow_6);
        } else if ((percent >= 42.0D) && (percent < 50.0D)) {
            mainActivity.scoreWallButton.setBackgroundResource(R.drawable.flow_7);
        } else if ((percent >= 50.0D) && (percent < 56.0D)) {
            mainActivity.scoreWallButton.setBackgroundResource(R.drawable.flow_8);
        } else if ((percent >= 56.0D) && (percent < 62.0D)) {
            mainActivity.scoreWallButton.setBackgroundResource(R.drawable.flow_9);
        } else if ((percent >= 62.0D) && (percent < 68.0D)) {
            mainActivity.scoreWallButton.setBackgroundResource(R.drawable.flow_10);
        } else if ((percent >= 68.0D) && (percent < 74.0D)) {
            mainActivity.scoreWallButton.setBackgroundResource(R.drawable.flow_11);
        } else if ((percent >= 74.0D) && (percent < 81.0D)) {
            mainActivity.scoreWallButton.setBackgroundResource(R.drawable.flow_12);
        } else if ((percent >= 81.0D) && (percent < 87.0D)) {
            mainActivity.scoreWallButton.setBackgroundResource(R.drawable.flow_13);
        } else if ((percent >= 87.0D) && (percent < 93.0D)) {
            mainActivity.scoreWallButton.setBackgroundResource(R.drawable.flow_14);
        } else if ((percent >= 93.0D) && (percent < 100.0D)) {
            mainActivity.scoreWallButton.setBackgroundResource(R.drawable.flow_15);
        } else if (percent >= 100.0D)
            mainActivity.scoreWallButton.setBackgroundResource(R.drawable.flow_16);
        return ;

        // news count loaded
        case 2:
        // The badge shows only for a positive count; zero or a negative count hides it but keeps
        // its space, since INVISIBLE is used.
        int newsCount = ((Integer) msg.obj).intValue();
        if(newsCount > 0){
            mainActivity.newsCountView.setVisibility(View.VISIBLE);
        } else {
            mainActivity.newsCountView.setVisibility(View.INVISIBLE);
        }
        return ;

        // app list changed
        case 8:
        // Reloads appItems and sets the adapter again so the grid rebuilds from the new list.
        mainActivity.loadAppList();
        mainActivity.appGrid.setAdapter(mainActivity.homeAdapter);
        return ;

        // flow query failed
        case 7:
        mainActivity.scoreAnimation.stop();
        mainActivity.showToast(mainActivity.getString(R.string.code_error));
        return ;

        // switch to the next advertisement
        case 6:
        mainActivity.currentAdvIndex++;
        // Wraps around, so with three ads the index goes 0, 1, 2, 0; advList must be non-empty
        // because the modulo divides by its size.
        mainActivity.currentAdvIndex %= mainActivity.advList.size();
        // The gallery, the indicator group and the label all follow the same index.
        mainActivity.advGallery.setSelection(mainActivity.currentAdvIndex);
        mainActivity.advMarkGroup.check(mainActivity.currentAdvIndex);
        mainActivity.unusedLabel.setText(((AppEntry) (mainActivity.advList.get(mainActivity.currentAdvIndex))).packageName);
        return ;

        // upgrade available
        case 5:
        MainActivity.showPopupDialog(mainActivity, mainActivity.pendingUrl);
        return ;

        case 0:
        mainActivity.exitArmed = false;
        return ;

        // retry the flow query up to three times
        case 3:
        // loadState counts attempts; from 0 it reaches 1 and 2 with a new request each time, and
        // at 3 it stops requesting.
        mainActivity.loadState++;
        if (mainActivity.loadState >= 3)
            return ;
        mainActivity.requestFlowInfo();
        return ;

        // retry flow query up to three times
        case 4:
        // Same counting on advIndex: a new flow request is made only while the incremented count
        // stays below 3.
        mainActivity.advIndex++;
        if (mainActivity.advIndex < 3)
            mainActivity.requestFlowInfo();
            return ;

        default:
        return ;

        }
    }

}
