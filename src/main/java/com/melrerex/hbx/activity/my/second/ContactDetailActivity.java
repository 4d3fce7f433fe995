/*
 * Shows a contact's name and phone number, both taken from the launching Intent, and lets the user
 * call or text that contact through a number they choose. onCreate lays out the screen, binds the
 * views, wires the call and message icons, and then reads the extras. Tapping an icon opens a
 * dialog listing the user's own mobile first, followed by any secondary numbers. Picking an
 * allowed entry prefixes the contact's number with that entry's prefix and starts a dial or SMS
 * intent. mSecondNumList is filled in initData and read by the dialog's adapter and click
 * handlers.
 */
package com.melrerex.hbx.activity.my.second;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrerex.hbx.adapter.BaseListAdapter;
import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.entity.SecondNum;
import com.ixmelio.iwant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 联系人详情页面
 */
public class ContactDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in initViews, which has to run before initEvents and initData dereference it.
     */
    ViewHolder mViewHolder;

    /**
     * Index 0 is the user's own mobile, inserted by initData. Any later entries come from the
     * "2nd" extra.
     */
    List<SecondNum> mSecondNumList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before the listeners are attached and before initData writes into them,
        // so these calls keep this order.
        addLayout(R.layout.activity_contact_detail);
        initViews();
        initEvents();
        initData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        mViewHolder = new ViewHolder(this);
        mBaseViewHolder.tvCenter.setText("联系人");
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mViewHolder.ivCall.setOnClickListener(this);
        mViewHolder.ivMsg.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        String num = intent.getStringExtra("phone");
        // When the extra is present it replaces the empty default list. The unchecked cast assumes
        // the serialized value is a List of SecondNum.
        if (intent.getSerializableExtra("2nd")!=null) {
            mSecondNumList = (List<SecondNum>) intent.getSerializableExtra("2nd");
        }
        //把自己的号码加入副号列表,弹框时显示
        mSecondNumList.add(0,
                new SecondNum(AppApplication.getInstance().getLoginUser().getHbx().getMobile(),"","","","","")
        );
        // A null or empty extra leaves the layout's default text in place.
        if (!TextUtils.isEmpty(name)) {
            mViewHolder.tvName.setText(name);
        }
        if (!TextUtils.isEmpty(num)) {
            mViewHolder.tvPhone.setText(num);
        }
    }

    @Override
    public void onClick(View v) {
        // If the click comes from neither icon, no dialog is shown.
        String action = "";
        if (v.equals(mViewHolder.ivCall)) {
            action = Intent.ACTION_CALL;
            popupDialog(action);
        } else if (v.equals(mViewHolder.ivMsg)) {
            action = Intent.ACTION_VIEW;
            popupDialog(action);
        }
    }

    /**
     * 弹出选择副号对话框
     * @param type 拨号或短信的 Intent 动作
     */
    private void popupDialog(final String type) {
        //1.new AlertDialog
        final AlertDialog mDialog = new AlertDialog.Builder(this).create();
        View dialogView = View.inflate(this, R.layout.dialog_choose_call_num, null);
        // A transparent window background lets the dialog layout's own shape show through.
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //2.inflate layout,findViewById
        if (mSecondNumList != null && mSecondNumList.size() > 0) {
            ListView lv2nd = (ListView) dialogView.findViewById(R.id.lv2nd);
            //lv2nd adapter
            lv2nd.setAdapter(new BaseListAdapter(this, mSecondNumList) {
                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    // A fresh row is inflated on every call; convertView is not reused.
                    View item = View.inflate(ContactDetailActivity.this, R.layout.item_2nd_dialog, null);
                    // Position 0 is labelled as the main number in blue. Other rows get a 1-based
                    // label, so position 2 reads "副号2".
                    if (position == 0) {
                        item.findViewById(R.id.llBg).setBackgroundResource(R.drawable.shape_blue_button_bg);
                        ((TextView) item.findViewById(R.id.tvName)).setText("主号");
                    } else {
                        item.findViewById(R.id.llBg).setBackgroundResource(R.drawable.shape_green_corner_bg);
                        ((TextView) item.findViewById(R.id.tvName)).setText("副号" + position);
                    }
                    ((TextView) item.findViewById(R.id.tvNum)).setText(mSecondNumList.get(position).getSubphone());
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The number dialled is the prefix plus the shown phone. For example,
                            // prefix "12" and phone "13800000000" give "1213800000000". The
                            // own-number entry has an empty prefix, so it dials the phone as
                            // shown.
                            String num = mSecondNumList.get(position).getPrefix() +
                                    mViewHolder.tvPhone.getText().toString();
                            // A secondary entry is usable only when business is "0" and state
                            // starts with '0'. The main entry at position 0 skips this check.
                            if (position > 0 &&
                                    (!"0".equals(mSecondNumList.get(position).getBusiness()) || mSecondNumList.get(position).getState().charAt(0) != '0')) {
                                shortToast("副号受限，副号还未办理完成或未设置为开机状态！");
                            } else {
                                if (Intent.ACTION_CALL.equals(type)) {
                                    // Without CALL_PHONE the handler shows a toast and returns,
                                    // and the dialog stays open.
                                    if (ActivityCompat.checkSelfPermission(ContactDetailActivity.this,
                                            Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                        shortToast("需要获取拨号权限才能操作，请先在设置里面打开权限");
                                        return;
                                    }
                                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num)));
                                } else if (Intent.ACTION_VIEW.equals(type)) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + num)));
                                }
                                // The dialog closes only after an intent has been started; blocked
                                // entries keep it open.
                                mDialog.dismiss();
                            }
                        }
                    });
                    return item;
                }
            });
            //设置listView的高度展示全 adapter.getCount*item高度
            View childAt = lv2nd.getAdapter().getView(0, null, null);
            childAt.measure(0, 0);
            ViewGroup.LayoutParams lp = lv2nd.getLayoutParams();
            lp.height = childAt.getMeasuredHeight() * lv2nd.getAdapter().getCount();
            lv2nd.setLayoutParams(lp);
        }

        // Cancel closes the dialog without starting any intent.
        dialogView.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        //3.dialog.setView(view)
        mDialog.setView(dialogView);
        //4.dialog.show
        mDialog.show();
    }

    /**
     * Holds the four views looked up once from the activity's inflated layout.
     */
    class ViewHolder {
        TextView tvName;
        TextView tvPhone;
        ImageView ivCall, ivMsg;

        ViewHolder(ContactDetailActivity activity) {
            this.tvName = (TextView) activity.findViewById(R.id.tvName);
            this.tvPhone = (TextView) activity.findViewById(R.id.tvPhone);
            this.ivCall = (ImageView) activity.findViewById(R.id.ivCall);
            this.ivMsg = (ImageView) activity.findViewById(R.id.ivMsg);
        }
    }
}
