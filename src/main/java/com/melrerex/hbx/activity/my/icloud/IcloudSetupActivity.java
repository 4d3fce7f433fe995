/*
 * Runs the backup settings screen. The upload and download rows each open a dialog with three
 * choices, coded "1", "2" and "3", which are stored in uploadStatus or downloadStatus.
 * identEntrance records which row opened the dialog, so later row, cancel and confirm clicks know
 * which status to change. statusBeforeDialog holds the value to restore on cancel. Confirm posts
 * the mobile number and the chosen status, and IcloudStatusUpdateListener handles the reply.
 */
package com.melrerex.hbx.activity.my.icloud;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.net.ApiClient;
import com.melrerex.hbx.url.HbxUrls;
import com.ixmelio.iwant.R;

import org.json.JSONException;
import org.json.JSONObject;

public class IcloudSetupActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These point at the checkboxes of the dialog opened most recently; they are reassigned on
     * each chooseModel call and are null before the first dialog opens.
     */
    private CheckBox checkBoxRec, checkBox, checkBoxMan;
    private IcloudSetupViewHolder holder = null;
    private static final int UPLOAD_MODEL = 1;
    private static final int DOWNLOAD_MODEL = 2;
    private AlertDialog modelDialog;
    private String uploadStatus = "1";
    private String downloadStatus = "1";
    /**
     * 1 means the upload dialog is open or was opened last, 2 means the download dialog.
     */
    private int identEntrance = 1;
    /**
     * The status captured when the current dialog opened, restored if the user cancels.
     */
    private String statusBeforeDialog = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayout(R.layout.activity_icloud_setup);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBaseViewHolder.tvCenter.setText("备份设置");
        holder = new IcloudSetupViewHolder(this);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        holder.upload.setOnClickListener(this);
        holder.download.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.default_upload_mailing:
                //上传默认方式
                chooseModel(UPLOAD_MODEL);
                // Set right after the dialog is shown but before any of its rows can be clicked,
                // so every dialog click sees the right mode.
                identEntrance = 1;
                break;

            case R.id.default_download_mailing:
                //下载默认方式
                chooseModel(DOWNLOAD_MODEL);
                identEntrance = 2;
                break;

            case R.id.linear_icloud_rec:
                // Clicking a row that is already checked changes nothing; otherwise the three
                // boxes act as a radio group. For example, in the upload dialog clicking the first
                // row sets uploadStatus to "1".
                if (!checkBoxRec.isChecked()) {
                    checkBoxRec.setChecked(true);
                    checkBox.setChecked(false);
                    checkBoxMan.setChecked(false);
                    if (identEntrance == 1) {
                        uploadStatus = "1";
                    } else {
                        downloadStatus = "1";
                    }
                }
                break;

            case R.id.linear_icloud:
                if (!checkBox.isChecked()) {
                    checkBoxRec.setChecked(false);
                    checkBox.setChecked(true);
                    checkBoxMan.setChecked(false);
                    if (identEntrance == 1) {
                        uploadStatus = "2";
                    } else {
                        downloadStatus = "2";
                    }
                }
                
                break;

            case R.id.linear_manual:
                if (!checkBoxMan.isChecked()) {
                    checkBoxRec.setChecked(false);
                    checkBox.setChecked(false);
                    checkBoxMan.setChecked(true);
                    if (identEntrance == 1) {
                        uploadStatus = "3";
                    } else {
                        downloadStatus = "3";
                    }
                }
                break;

            case R.id.icloud_cancel:
                //取消
                if (identEntrance == 1) {
                    // Undoes any row clicks made in this dialog. For example, if upload was "1"
                    // and the user picked "3", cancel puts it back to "1".
                    uploadStatus = statusBeforeDialog;
                } else {
                    downloadStatus = statusBeforeDialog;
                }
                modelDialog.dismiss();
                break;

            case R.id.icloud_confir:
                //确认
                statusUpdate();
                modelDialog.dismiss();
                break;
        }

    }

    /**
     * Builds a body with the mobile number and only the status field for the current mode, either
     * uploadStatus or downloadStatus but never both.
     */
    private void statusUpdate() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", AppApplication.getInstance().getLoginUser().getHbx().getMobile());
            if (identEntrance == 1) {
                jsonObject.put("uploadStatus", uploadStatus);
            } else {
                jsonObject.put("downloadStatus", downloadStatus);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sends only if at least one key made it into the object before any JSONException.
        if (jsonObject.length() > 0) {
            Log.e("json---", jsonObject.toString());
            ApiClient.getInstance().post(HbxUrls.hcytxlUpdateUrl, jsonObject.toString(), new IcloudStatusUpdateListener(this));
        }
    }

    private void chooseModel(int model) {
        // The layout is inflated before the dialog exists and then installed as the dialog's
        // content.
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_choose_model, null, true);
        modelDialog = new AlertDialog.Builder(context).create();
        modelDialog.getWindow()
                .setBackgroundDrawableResource(android.R.color.transparent);
        // Back and outside touches do not close the dialog, so it is closed only by the cancel or
        // confirm button, and cancel is the only way to restore statusBeforeDialog.
        modelDialog.setCancelable(false);
        modelDialog.show();
        // Set after show so that it replaces the default alert content, which the dialog installs
        // when it is shown.
        modelDialog.setContentView(layout);

        TextView tvModel = (TextView) layout.findViewById(R.id.tv_model);

//        第一个选择项
        RelativeLayout linearIcloudRec = (RelativeLayout) layout.findViewById(R.id.linear_icloud_rec);
        checkBoxRec = (CheckBox) layout.findViewById(R.id.checkbox_icloud_rec);
        TextView tvIcloudRec = (TextView) layout.findViewById(R.id.tv_icloud_rec);

//        第二个选择项
        RelativeLayout linearIcloud = (RelativeLayout) layout.findViewById(R.id.linear_icloud);
        checkBox = (CheckBox) layout.findViewById(R.id.checkbox_icloud);
        TextView tvIcloud = (TextView) layout.findViewById(R.id.tv_icloud);

//        第三个选择项
        RelativeLayout linearManual = (RelativeLayout) layout.findViewById(R.id.linear_manual);
        checkBoxMan = (CheckBox) layout.findViewById(R.id.checkbox_manual);
        TextView tvManual = (TextView) layout.findViewById(R.id.tv_manual);
        TextView icloudCancel = (TextView) layout.findViewById(R.id.icloud_cancel);
        TextView icloudConfirm = (TextView) layout.findViewById(R.id.icloud_confir);

        switch (model) {
            case UPLOAD_MODEL:
                tvModel.setText("请选择上传方式");

                tvIcloudRec.setText("手机通讯录覆盖云端(荐)");

                tvIcloud.setText("手机通讯录与云端合并");

                tvManual.setText("每次手动选择");
                break;

            case DOWNLOAD_MODEL:
                tvModel.setText("请选择下载方式");
                tvIcloudRec.setText("云端通讯录覆盖手机(荐)");
                tvIcloud.setText("云端通讯录与手机合并");
                tvManual.setText("每次手动选择");
                break;

        }

        // Ticks the box that matches the saved status. For example, a downloadStatus of "2" checks
        // only the middle box; any value other than "1" to "3" leaves all three unchecked.
        statusBeforeDialog = model == UPLOAD_MODEL ? uploadStatus : downloadStatus;
        checkBoxRec.setChecked("1".equals(statusBeforeDialog));
        checkBox.setChecked("2".equals(statusBeforeDialog));
        checkBoxMan.setChecked("3".equals(statusBeforeDialog));

        // Every row and both buttons send their clicks to this activity's onClick, which tells
        // them apart by view id.
        linearIcloudRec.setOnClickListener(this);
        linearIcloud.setOnClickListener(this);
        linearManual.setOnClickListener(this);
        icloudCancel.setOnClickListener(this);
        icloudConfirm.setOnClickListener(this);

    }

    @Override
    public void finish() {
        // Every way of closing the screen, including the back key, reports RESULT_OK with no data
        // to the caller.
        setResult(RESULT_OK, null);
        super.finish();
    }
}
