/*
 * Looks up and keeps the registration screen's views, so that RegisterActivity, the watcher and
 * the handler share one set of references. It must be built after the layout is added, because
 * each findViewById result is cast to the listed type; a view missing from the layout leaves its
 * field null.
 */
package com.melrerex.hbx.activity.login;

import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.libs.view.TimerButton;
import com.ixmelio.iwant.R;

class RegisterViewHolder {

    final RegisterActivity activity;

    EditText etPhone, etCode, etPwd;
    ImageView ivDeletePhone;
    TimerButton tbGetCode;
    ImageView ivPwdEye;
    Button btnOk;
    TextView tvServer, tvChinaMobileServer;
    GridView gv;

    RegisterViewHolder(RegisterActivity activity) {
        this.activity = activity;

        etPhone = (EditText) activity.findViewById(R.id.etPhone);
        etCode = (EditText) activity.findViewById(R.id.etCode);
        etPwd = (EditText) activity.findViewById(R.id.etPwd);
        ivDeletePhone = (ImageView) activity.findViewById(R.id.ivDeletePhone);
        tbGetCode = (TimerButton) activity.findViewById(R.id.tbGetCode);
        ivPwdEye = (ImageView) activity.findViewById(R.id.ivPwdEye);
        btnOk = (Button) activity.findViewById(R.id.btnOk);
        tvServer = (TextView) activity.findViewById(R.id.tvServer);
        tvChinaMobileServer = (TextView) activity.findViewById(R.id.tvChinaMobileServer);
        gv = (GridView) activity.findViewById(R.id.gv);
    }

}
