/*
 * Hosts the secondary-number screen: a pager of four pages (calls, messages, contacts and the
 * user's secondary numbers) with a bottom tab indicator and a title bar that changes per page.
 * onCreate runs initViews, initEvents and initData in that order, since each step uses what the
 * one before it built. initData sets up the tabs and then requests the user's data, and
 * handleResponseData stores the auth code and the number list and picks which fragment fills the
 * last tab. The title bar's right button opens a pull-down menu to apply for a number or switch
 * the number list into delete mode.
 */
package com.melrerex.hbx.activity.my.second;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.entity.SecondNum;
import com.melrerex.hbx.fragment.my.CallFragment;
import com.melrerex.hbx.fragment.my.ContactListFragment;
import com.melrerex.hbx.fragment.my.Have2ndNumFragment;
import com.melrerex.hbx.fragment.my.NotHave2ndNumFragment;
import com.melrerex.hbx.fragment.my.SmsFragment;
import com.melrerex.hbx.net.ApiClient;
import com.melrerex.hbx.net.ResponseListener;
import com.melrerex.hbx.url.HbxUrls;
import com.melrerex.hbx.util.DialogChoiceListener;
import com.melrerex.hbx.util.DialogUtils;
import com.melrerex.hbx.util.GsonUtils;
import com.shizhefei.view.indicator.IndicatorViewPager.OnIndicatorPageChangeListener;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.ixmelio.iwant.R;

import android.support.v7.app.AlertDialog;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 副号的主界面
 *
 */
public class SecondNumActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Sent as the request "type" in initData and checked in every error dialog; only a failed
     * request of this type closes the activity when the user confirms.
     */
    private final String REQ_INTERFACE_TYPE_GET_USER_INFO = "userInfo";
    /**
     * Built in initViews and null until then, so any code that touches these views must run after
     * it.
     */
    ViewHolder mViewHolder = null;
    /**存放副号实体的集合*/
    private List<SecondNum> m2ndEntities = new ArrayList<SecondNum>();
    /**存放tab实体的集合*/
    private List<PageEntity> mPageEntities = new ArrayList<PageEntity>();
    /**tab的adapter*/
    private PageAdapter mAdapter;
    /**
     * Links the tab indicator fivTab to the pager vpPage; created in initViews and given an
     * adapter in initData and again in handleResponseData.
     */
    private IndicatorViewPager mIndicatorViewPager;
    // 接口授权码
    public static String authCode = "";
    /**
     * The five fragments are created once in initData and reused; the last tab holds either
     * mNotHave2ndNumFragment or mHave2ndNumFragment, as chosen in handleResponseData.
     */
    private CallFragment mCallFragment;
    private SmsFragment mSmsFragment;
    private ContactListFragment mContactListFragment;
    private Have2ndNumFragment mHave2ndNumFragment;
    private NotHave2ndNumFragment mNotHave2ndNumFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initViews looks up its views.
        addLayout(R.layout.activity_second_num);

        // Order matters: initViews creates mViewHolder and mIndicatorViewPager, initEvents
        // attaches listeners to them, and initData gives the pager its adapter; swapping any two
        // steps would reach a null field.
        initViews();
        initEvents();
        initData();
    }

    @Override
    protected void initData() {
        super.initData();
        mCallFragment = new CallFragment();
        mSmsFragment = new SmsFragment();
        mContactListFragment = new ContactListFragment();
        mHave2ndNumFragment = new Have2ndNumFragment();
        mNotHave2ndNumFragment = new NotHave2ndNumFragment();
        // The order of the adds below fixes the page indices used by setTitleBarContent: 0 calls,
        // 1 messages, 2 contacts, 3 secondary numbers. The last tab starts with
        // mNotHave2ndNumFragment until the server reply says otherwise.
        PageEntity call = new PageEntity(SecondNumActivity.this, "通话",
                R.drawable.selector_2nd_num_tab_call, mCallFragment);
        PageEntity sms = new PageEntity(SecondNumActivity.this, "信息",
                R.drawable.selector_2nd_num_tab_sms, mSmsFragment);
        PageEntity contactList = new PageEntity(SecondNumActivity.this, "联系人",
                R.drawable.selector_2nd_num_tab_contact, mContactListFragment);
        PageEntity my = new PageEntity(SecondNumActivity.this, "我的副号",
                R.drawable.selector_2nd_num_tab_my, mNotHave2ndNumFragment);
        mPageEntities.add(call);
        mPageEntities.add(sms);
        mPageEntities.add(contactList);
        mPageEntities.add(my);
        mAdapter = new PageAdapter(SecondNumActivity.this, getSupportFragmentManager(),
                getApplicationContext(), mPageEntities);
        mIndicatorViewPager.setAdapter(mAdapter);
        // Opens on the last tab, index 3 for the four entries above.
        mIndicatorViewPager.setCurrentItem(mPageEntities.size() - 1, true);
        // The body asks for user info for the login user's mobile number; a JSONException is only
        // printed, and the request is still sent with whatever fields were added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", REQ_INTERFACE_TYPE_GET_USER_INFO);
            jsonObject.put("mobile", AppApplication.getInstance().getLoginUser().getHbx().getMobile());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        doRequest(HbxUrls.subPhoneUrl, jsonObject, REQ_INTERFACE_TYPE_GET_USER_INFO);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Touching the parent layout hides the pull-down menu; see setPullDownUp.
        setPullDownUp(mViewHolder.rlParent);
        mBaseViewHolder.ibRight.setOnClickListener(this);
        mBaseViewHolder.tvRight.setOnClickListener(this);
        mViewHolder.tvAdd2nd.setOnClickListener(this);
        mViewHolder.tvCancel2nd.setOnClickListener(this);
        mViewHolder.rlParent.setOnClickListener(this);
        // Tab labels change between the two colors as the pager scrolls, through TabTransition.
        mViewHolder.fivTab.setOnTransitionListener(new TabTransition()
                .setColor(ResourcesCompat.getColor(getResources(), R.color.blue_text_color, null),
                        ResourcesCompat.getColor(getResources(), R.color.minor_text_color, null)));
        // Keeps the title bar in step with the page the user lands on.
        mIndicatorViewPager.setOnIndicatorPageChangeListener(new OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                setTitleBarContent(currentItem);
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        mViewHolder = new ViewHolder(SecondNumActivity.this);
        // Starts the title at page 0's content; initData later moves the pager to the last page.
        setTitleBarContent(0);
        mViewHolder.fivTab.setScrollBar(new ColorBar(SecondNumActivity.this,
                ResourcesCompat.getColor(getResources(), R.color.blue_text_color, null),
                5, ScrollBar.Gravity.TOP));
        mIndicatorViewPager = new IndicatorViewPager(mViewHolder.fivTab, mViewHolder.vpPage);
    }

    /**
     * 发出网络请求
     *
     * @param url  url
     * @param json json
     * @param type type
     */
    public void doRequest(final String url, JSONObject json, final String type) {
        // Each call gets its own listener, so the loading dialog field below belongs to that
        // single request.
        ApiClient.getInstance().request(url, json.toString(), new ResponseListener() {
            private AlertDialog dialog = null;

            @Override
            public void onStart() {
                // Shows the loading dialog at most once per request.
                if (dialog == null)
                    dialog = DialogUtils.showLoadingDialog(SecondNumActivity.this, false);
            }

            @Override
            public void onResponse(final String json, String respMsgCode, final String respMsg) {
                if (dialog != null)
                    dialog.dismiss();

                // Only this response code counts as success and passes the raw JSON and the
                // request url to handleResponseData; any other code shows the server's message, or
                // server_data_err when that message is empty.
                if ("00000000".equals(respMsgCode)) {
                    handleResponseData(url, json);
                } else {
                    if (TextUtils.isEmpty(respMsg)) {
                        DialogUtils.showYesDialog(context, "",
                                getString(R.string.server_data_err), "",
                                new DialogChoiceListener() {
                                    @Override
                                    public void onClickYes() {
                                        // For the user-info request, confirming the error closes
                                        // the screen; for other types the dialog just closes.
                                        if (REQ_INTERFACE_TYPE_GET_USER_INFO.equals(type))
                                            finish();
                                    }

                                    @Override
                                    public void onClickNo() {

                                    }
                                });
                    } else {
                        DialogUtils.showYesDialog(context, "", respMsg, "", new DialogChoiceListener() {
                            @Override
                            public void onClickYes() {
                                if (REQ_INTERFACE_TYPE_GET_USER_INFO.equals(type))
                                    finish();
                            }

                            @Override
                            public void onClickNo() {

                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                // A network failure shows network_err, with the same close-on-confirm rule for the
                // user-info request.
                dialog.dismiss();
                DialogUtils.showYesDialog(context, "",
                        getString(R.string.network_err), "",
                        new DialogChoiceListener() {
                            @Override
                            public void onClickYes() {
                                if (REQ_INTERFACE_TYPE_GET_USER_INFO.equals(type))
                                    finish();
                            }

                            @Override
                            public void onClickNo() {

                            }
                        });
            }
        });
    }

    /**
     * 处理服务器返回的数据
     *
     * @param url      url
     * @param jsonData json数据
     */
    final void handleResponseData(String url, String jsonData) {
        // Empty replies and replies for other urls are ignored; a JSONException is printed and is
        // thrown before the tabs are touched, so they stay unchanged.
        if (TextUtils.isEmpty(jsonData))
            return;

        if (url.equals(HbxUrls.subPhoneUrl)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                // Saved into the static authCode, so it outlives this instance; a reply without
                // the field leaves the previous value.
                if (jsonObject.has("authcode")) {
                    authCode = jsonObject.getString("authcode");
                }
                // Parsed with Gson into a list of SecondNum; if the field is missing the previous
                // list stays, and a null result becomes an empty list below.
                if (jsonObject.has("subPhoneList")) {
                    String subPhoneList = jsonObject.getString("subPhoneList");
                    Type type = new TypeToken<List<SecondNum>>() {
                    }.getType();
                    m2ndEntities = (List<SecondNum>) GsonUtils.fromJson(subPhoneList, type);
                }
                if (m2ndEntities == null) {
                    m2ndEntities = new ArrayList<SecondNum>();
                }
                // An empty list puts the apply screen (mNotHave2ndNumFragment) in the last tab,
                // otherwise the number list (mHave2ndNumFragment); set() changes mPageEntities,
                // the same list the adapter holds.
                if (m2ndEntities.isEmpty()) {
                    // 显示申请副号
                    mPageEntities.set(mPageEntities.size() - 1,
                            new PageEntity(SecondNumActivity.this, "我的副号",
                                    R.drawable.selector_2nd_num_tab_my, mNotHave2ndNumFragment));
                } else {
                    // 显示副号列表
                    mPageEntities.set(mPageEntities.size() - 1,
                            new PageEntity(SecondNumActivity.this, "我的副号",
                                    R.drawable.selector_2nd_num_tab_my, mHave2ndNumFragment));
                }
                // Runs after the empty check, so that choice depends only on the server's numbers;
                // the entry built from the login user's mobile then sits at index 0, and the list
                // is never empty once this line has run.
                m2ndEntities.add(0, new SecondNum(AppApplication.getInstance().getLoginUser().getHbx().getMobile(), "0", "000000000", "1", "0", ""));
                // A new adapter over the updated list is set and the pager returns to the last
                // tab, so the chosen fragment is shown.
                mAdapter = new PageAdapter(SecondNumActivity.this, getSupportFragmentManager(),
                        getApplicationContext(), mPageEntities);
                mIndicatorViewPager.setAdapter(mAdapter);
                mIndicatorViewPager.setCurrentItem(mPageEntities.size() - 1, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**根据当前页传入的页码选择标题栏显示的内容*/
    final void setTitleBarContent(int position) {
        // Only index 3, the secondary-number page, shows the add icon on the right button that
        // opens the pull-down menu; other pages hide both right-side controls, and any other index
        // falls back to a generic title.
        switch (position) {
            case 0:
                mBaseViewHolder.tvCenter.setText("拨号");
                mBaseViewHolder.ibRight.setVisibility(View.INVISIBLE);
                mBaseViewHolder.tvRight.setVisibility(View.INVISIBLE);
                break;
            case 1:
                mBaseViewHolder.tvCenter.setText("短信");
                mBaseViewHolder.ibRight.setVisibility(View.INVISIBLE);
                mBaseViewHolder.tvRight.setVisibility(View.INVISIBLE);
                break;
            case 2:
                mBaseViewHolder.tvCenter.setText("联系人");
                mBaseViewHolder.ibRight.setVisibility(View.INVISIBLE);
                mBaseViewHolder.tvRight.setVisibility(View.INVISIBLE);
                break;
            case 3:
                mBaseViewHolder.tvCenter.setText("我的副号");
                mBaseViewHolder.ibRight.setVisibility(View.VISIBLE);
                mBaseViewHolder.tvRight.setVisibility(View.GONE);
                mBaseViewHolder.ibRight.setImageResource(R.drawable.my_2nd_num_add_icon);
                break;
            default:
                mBaseViewHolder.tvCenter.setText("副号");
                mBaseViewHolder.ibRight.setVisibility(View.INVISIBLE);
                mBaseViewHolder.tvRight.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // ibRight toggles the pull-down menu between VISIBLE and GONE.
        if (v.equals(mBaseViewHolder.ibRight)) {
            if (mViewHolder.pllPullDown.getVisibility() == View.VISIBLE) {
                mViewHolder.pllPullDown.setVisibility(View.GONE);
            } else {
                mViewHolder.pllPullDown.setVisibility(View.VISIBLE);
            }
        } else if (v.equals(mBaseViewHolder.tvRight)) {
            // tvRight shows "完成" only in delete mode; tapping it leaves delete mode and restores
            // the add icon.
            mBaseViewHolder.tvRight.setVisibility(View.INVISIBLE);
            mBaseViewHolder.ibRight.setVisibility(View.VISIBLE);
            mBaseViewHolder.ibRight.setImageResource(R.drawable.my_2nd_num_add_icon);
            mHave2ndNumFragment.setClickDelete(false);
        } else if (v.equals(mViewHolder.tvAdd2nd)) {
            // Opens the application screen and closes the menu.
            startActivity(new Intent(SecondNumActivity.this, ApplyFor2ndNumActivity.class));
            mViewHolder.pllPullDown.setVisibility(View.GONE);
        } else if (v.equals(mViewHolder.tvCancel2nd)) {
            // Delete mode is entered only when the last tab holds Have2ndNumFragment, which
            // handleResponseData puts there only when the server returned numbers; the menu closes
            // either way.
            if (mAdapter.getFragmentForPage(mAdapter.getCount() - 1) instanceof Have2ndNumFragment) {
                mHave2ndNumFragment.setClickDelete(true);
                mBaseViewHolder.tvRight.setVisibility(View.VISIBLE);
                mBaseViewHolder.tvRight.setText("完成");
                mBaseViewHolder.ibRight.setVisibility(View.INVISIBLE);
            }
            mViewHolder.pllPullDown.setVisibility(View.GONE);
        }
    }

    /**
     * Any touch on the given view hides the pull-down menu; returning false leaves the touch
     * unconsumed, so the view's click listener still fires. ibRight is left out, so its own click
     * can toggle the menu.
     */
    public void setPullDownUp(View view) {
        if (!view.equals(mBaseViewHolder.ibRight)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mViewHolder.pllPullDown.setVisibility(View.GONE);
                    return false;
                }
            });
        }
    }

    /**
     * Returns the live list, not a copy; after a successful reply it includes the entry added at
     * index 0.
     */
    public List<SecondNum> getM2ndEntities() {
        return m2ndEntities;
    }
}
