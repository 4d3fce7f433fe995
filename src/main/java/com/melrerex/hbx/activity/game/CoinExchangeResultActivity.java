/*
 * Confirmation screen for a successful coin exchange. It shows the cashDes text passed in the
 * intent and offers two ways on. The title bar's right text closes the screen, and the query
 * button opens MDetailActivity. initViews runs first, so mViewHolder exists when initData and
 * initEvents use it.
 */
package com.melrerex.hbx.activity.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.activity.home.MDetailActivity;
import com.ixmelio.iwant.R;

public class CoinExchangeResultActivity extends BaseActivity implements View.OnClickListener {

    private ViewHolder mViewHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayout(R.layout.activity_coin_exchange_result);
        initViews();
        initData();
        initEvents();
    }

    @Override
    protected void initData() {
        super.initData();

        // A missing extra gives null, which TextView.setText shows as empty text.
        String cashDes = getIntent().getStringExtra("cashDes");
        mViewHolder.detail.setText(cashDes);

        updateBaseUi();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mBaseViewHolder.tvRight.setOnClickListener(this);
        mViewHolder.query.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mViewHolder = new ViewHolder();
        mBaseViewHolder.tvCenter.setText("兑换成功");
        // The base title bar's right text is made visible and serves as the done action handled in
        // onClick.
        mBaseViewHolder.tvRight.setVisibility(View.VISIBLE);
        mBaseViewHolder.tvRight.setText("完成");
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mBaseViewHolder.tvRight)) {
            finish();
        } else if (v.equals(mViewHolder.query)) {
            startActivity(new Intent(this, MDetailActivity.class));
        }
    }

    class ViewHolder {
        TextView detail;
        Button query;

        ViewHolder() {
            detail = (TextView) CoinExchangeResultActivity.this.findViewById(R.id.detail);
            query = (Button) CoinExchangeResultActivity.this.findViewById(R.id.query);
        }
    }
}
