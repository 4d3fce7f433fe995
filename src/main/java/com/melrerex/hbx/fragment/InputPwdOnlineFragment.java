/*
 * Shows a six-digit password entry screen. onCreateView inflates the layout once and caches it,
 * then runs initViews, initData and initEvents in that order. initEvents wires the close button
 * and registers an InputPwdOnlineFragmentKeyboardClick with NumKeyboardActivity. That listener
 * fills listPwd and calls doCheck once six digits are present, which opens PayResultOnlineActivity
 * and ends the host activity.
 */
package com.melrerex.hbx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrerex.hbx.activity.NumKeyboardActivity;
import com.melrerex.hbx.activity.shop.PayResultOnlineActivity;
import com.ixmelio.iwant.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InputPwdOnlineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Starts the result screen, then finishes the host activity so that going back does not return
     * to password entry.
     */
    final void doCheck(List<String> pwd) {
        startActivity(new Intent(getActivity(), PayResultOnlineActivity.class));
        getActivity().finish();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // holder must already exist, because the keyboard listener reads its cells on every key.
        // initViews runs before this in onCreateView.
        holder.close.setOnClickListener(this);
        // 键盘输入监听器
        NumKeyboardActivity.registerKey(new InputPwdOnlineFragmentKeyboardClick(this));
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The holder looks up its cells in view, so view must be inflated before this point.
        holder = new InputPwdOnlineFragmentHolder(this);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(holder.close)) {
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached in view, so the init steps run only on the first call.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_input_pwd_online, container, false);
            initViews();
            initData();
            initEvents();
        }
        // A cached view may still be attached to the container from an earlier call. Detaching it
        // lets the framework add it again without an already-has-a-parent exception.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    public void setData(JSONObject json) {
        this.mJson = json;
    }

    // 存放根view
    View view = null;
    // 存放根view对应的holder类实例
    InputPwdOnlineFragmentHolder holder = null;

    // 存放6位密码的list
    List<String> listPwd = new ArrayList<>();

    private JSONObject mJson = null;
}
