/*
 * Turns numbered messages into updates of the activity's cleaning screen. Built with the
 * no-argument Handler constructor, it is bound to the looper of the thread that creates it. The
 * timer task posts 100 and 101 during a scan, and 101 starts a ScanThread whose tally comes back
 * as 102. The selection listeners post 105 after each toggle, and 104 ends a clean and sends a
 * network request. Threads other than the UI thread only post codes, and the views change here.
 */
package com.ixmelio.iwant.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.log.request.DoLotteryRequest;
import com.ixmelio.iwant.response.QueryResponse;
import com.ixmelio.iwant.stats.CommonUtils;

final class CleanGarbageHandler extends Handler {
    final CleanGarbageActivity activity;
    
    CleanGarbageHandler(CleanGarbageActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch(message.what) {
            case 100:
                // Refreshes the running label from scanStartTime, the same field that case 101
                // later tests to choose between the two finished layouts.
                this.activity.scannedGarbages.setText(new StringBuilder("\u53d1\u73b0\u5783\u573e")
                                .append(CommonUtils.formatSize(this.activity.scanStartTime)).toString());
                this.activity.scanResultAdapter.notifyDataSetChanged();
                break;
            case 101:
                // Stops the periodic timer so no more 100 or 101 ticks are queued. Nulling it
                // makes a second, already queued 101 skip the cancel.
                if(this.activity.scanTimer != null) {
                    this.activity.scanTimer.cancel();
                    this.activity.scanTimer = null;
                }
                this.activity.scanLayout.setVisibility(View.GONE);
                this.activity.scanFinishedLayout.setVisibility(View.VISIBLE);
                // A positive scanStartTime picks the orange layout and starts a ScanThread to
                // tally the results off this thread. Zero or less picks the green layout, hides
                // the tips and turns the clean button into the finish button.
                if(this.activity.scanStartTime > 0) {
                    this.activity.titleBar.setBackgroundColor(Color.rgb(245, 128, 2));
                    this.activity.separateLine.setBackgroundColor(Color.rgb(231, 120, 0));
                    this.activity.scanFinishedTopArea.setBackgroundColor(Color.rgb(245, 128, 2));
                    this.activity.scanFinishedLogo.setImageResource(R.drawable.tencentlogo2);
                    this.activity.totalGarbage.setText(new StringBuilder("\u53d1\u73b0")
                            .append(CommonUtils.formatSize(this.activity.scanStartTime)).toString());
                    new ScanThread(this).start();
                }else{  
                    this.activity.clearGarbageTips.setVisibility(View.GONE);
                    this.activity.totalGarbage.setText("\u672a\u53d1\u73b0\u5783\u573e");
                    this.activity.titleBar.setBackgroundColor(Color.rgb(97, 193, 11));
                    this.activity.separateLine.setBackgroundColor(Color.rgb(90, 178, 10));
                    this.activity.scanFinishedTopArea.setBackgroundColor(Color.rgb(97, 193, 11));
                    this.activity.scanFinishedLogo.setImageResource(R.drawable.tencentlogo3);
                    this.activity.clearButton.setBackgroundResource(R.drawable.whitebtn);
                    this.activity.clearButton.setTextColor(Color.BLACK);
                    this.activity.clearButton.setText("\u5b8c\u6210");
                }
                break;
            case 102:
                // An exception while showing the result list is printed and swallowed, so the
                // button below is still updated.
                try{
                    CleanGarbageActivity.showScanResult(this.activity);
                }catch(Exception exception) {
                    exception.printStackTrace();
                }
                if(this.activity.scanStartTime > 0) {
                    this.activity.clearButton.setText(new StringBuilder("\u4e00\u952e\u6e05\u7406")
                                    .append("(").append(CommonUtils.formatSize(this.activity.selectedTotalSize)).append(")").toString());
                }else {
                    this.activity.clearButton.setBackgroundResource(R.drawable.whitebtn);
                    this.activity.clearButton.setTextColor(Color.BLACK);
                    this.activity.clearButton.setText("\u5b8c\u6210");
                }
                break;
            case 103:
                this.activity.scannedGarbages.setText("\u53d1\u73b0\u5783\u573e0K");
                this.activity.scanResultAdapter.notifyDataSetChanged();
                break;
            case 104:
                this.activity.totalGarbage.setText("\u6e05\u7406\u5b8c\u6210");
                this.activity.clearGarbageTips.setText(new StringBuilder("\u5df2\u6e05").append(CommonUtils.formatSize(this.activity.selectedTotalSize))
                                .toString());
                this.activity.scrollView.setVisibility(View.INVISIBLE);
                this.activity.clearButton.setBackgroundResource(R.drawable.whitebtn);
                this.activity.clearButton.setTextColor(Color.BLACK);
                this.activity.clearButton.setText("\u5b8c\u6210");
                this.activity.clearButton.setEnabled(true);
                // After a clean, a lottery request built from the phone number is sent, and its
                // reply goes to scanListener with this handler.
                this.activity.getDataFromNetwork(new DoLotteryRequest(CommonUtils
                                .getPhoneNumber(this.activity.getApplicationContext())), new QueryResponse(), this.activity.scanListener,
                                this.activity.handler);
                break;
            case 105:
                this.activity.hasScanned = true;
                // Sent after every selection toggle. Any positive total shows the green button
                // with the total in its label, for example a 3 MB selection inside the
                // parentheses. A zero or negative total turns it into the finish button, which
                // CleanButtonListener treats as close.
                if(this.activity.selectedTotalSize > 0.0) {
                    this.activity.clearButton.setBackgroundResource(R.drawable.greenbtn);
                    this.activity.clearButton.setTextColor(Color.WHITE);
                    this.activity.clearButton.setText(new StringBuilder("\u4e00\u952e\u6e05\u7406")
                                    .append("(").append(CommonUtils.formatSize(this.activity.selectedTotalSize)).append(")").toString());
                }else {
                    this.activity.clearButton.setBackgroundResource(R.drawable.whitebtn);
                    this.activity.clearButton.setTextColor(Color.BLACK);
                    this.activity.clearButton.setText("\u5b8c\u6210");
                }
                break;
            case 106:
                // arg1 carries the value set on the progress bar.
                this.activity.progressBar.setProgress(message.arg1);
                break;
            case 108:
                // Puts the views in the scanning state as the scan button's start branch does, but
                // creates no timer and starts no scan.
                this.activity.hasScanned = false;
                this.activity.scanState = 1;
                this.activity.scanButton.setTextColor(Color.BLACK);
                this.activity.scanButton.setText("\u505c\u6b62\u626b\u63cf");
                this.activity.scanButton.setBackgroundResource(R.drawable.whitebtn);
                this.activity.scanBeforeLayout.setVisibility(View.GONE);
                this.activity.scanProcessingLayout.setVisibility(View.VISIBLE);
                this.activity.scanResultListView.setVisibility(View.VISIBLE);
                this.activity.progressBar.setVisibility(View.VISIBLE);
                this.activity.scanResultHolder = null;
                break;
        }
    }
}
