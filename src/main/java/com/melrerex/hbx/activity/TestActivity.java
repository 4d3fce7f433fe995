/*
 * Developer screen that opens a typed URL in WebActivity and opens TicketGivenActivity from a
 * second button. The last URL launched is stored through a small preference singleton and refilled
 * into the field each time the screen opens.
 */
package com.melrerex.hbx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melrerex.hbx.activity.my.TicketGivenActivity;
import com.melrerex.hbx.prefs.BasePrefs;
import com.ixmelio.iwant.R;

public class TestActivity extends BaseActivity implements View.OnClickListener {

    private ViewHolder mViewHolder = null;

    static class TestPre extends BasePrefs {
        /**
         * Created lazily and bound to the first context passed to getInstance; later calls return
         * that same instance whatever context they pass.
         */
        private static TestPre instance = null;
        public static final String PRE_WEB_URL = "webUrl";

        protected TestPre(Context context) {
            super(context);
        }

        public static TestPre getInstance(Context context) {
            if (instance == null) {
                instance = new TestPre(context);
            }
            return instance;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayout(R.layout.activity_test);
        initViews();
        initData();
        initEvents();
    }

    class ViewHolder {
        final TestActivity activity;
        EditText etTestUrl = null;
        Button btnTestUrl = null;
        Button btnTestTicket = null;

        ViewHolder(TestActivity activity) {
            this.activity = activity;
            etTestUrl = (EditText) activity.findViewById(R.id.etTestUrl);
            btnTestUrl = (Button) activity.findViewById(R.id.btnTestUrl);
            btnTestTicket = (Button) activity.findViewById(R.id.btnTestTicket);
        }
    }


    @Override
    protected void initViews() {
        super.initViews();
        mViewHolder = new ViewHolder(this);
        mBaseViewHolder.tvCenter.setText("开发者页面");
        String url;
        // Prefills the field only when a non-empty URL was stored earlier.
        if (!TextUtils.isEmpty((url = TestPre.getInstance(this).readPre(TestPre.PRE_WEB_URL)))) {
            mViewHolder.etTestUrl.setText(url);
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mViewHolder.btnTestUrl.setOnClickListener(this);
        mViewHolder.btnTestTicket.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mViewHolder.btnTestUrl)) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("title", "从web的title中取得标题");
            intent.putExtra("url", mViewHolder.etTestUrl.getText().toString().trim());
            // The intent is built first but started only when the trimmed text is non-empty. The
            // URL is saved after launch, so an empty field neither opens a page nor overwrites the
            // stored URL.
            if (!TextUtils.isEmpty(mViewHolder.etTestUrl.getText().toString().trim())) {
                startActivity(intent);
                TestPre.getInstance(this).writePre(TestPre.PRE_WEB_URL, mViewHolder.etTestUrl.getText().toString().trim());
            } else {
                shortToast("地址不能为空");
            }
        }else if(v.equals(mViewHolder.btnTestTicket)){
            startActivity(new Intent(this, TicketGivenActivity.class));
        }
    }
}
