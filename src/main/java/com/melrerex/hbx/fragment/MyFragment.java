/*
 * Builds and runs the account page: a cached root view with a logged-in or logged-out area, a grid
 * of count boxes, shortcut rows, an avatar picker and a QR dialog. onCreateView inflates once and
 * runs initViews, initData and initEvents in that order, because the view holder, the box list and
 * its adapter must exist before refreshUi and the listeners use them. refreshUi posts the user's
 * mobile through doRequest, and each reply goes by a request-type tag into handleData, which fills
 * the shared entity and box list and redraws the grid. Other classes can reach the page through
 * the static handler to reload it or to toggle the red dot on the coin and ticket boxes.
 */
package com.melrerex.hbx.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qrcode.encoder.QrCodeEncoder;
import com.google.zxing.WriterException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.melrerex.hbx.adapter.BaseListAdapter;
import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.activity.MainActivity;
import com.melrerex.hbx.activity.TestActivity;
import com.melrerex.hbx.activity.WebActivity;
import com.melrerex.hbx.activity.game.CoinActivity;
import com.melrerex.hbx.activity.home.MDetailActivity;
import com.melrerex.hbx.activity.my.ConsumptionRecordListActivity;
import com.melrerex.hbx.activity.my.ElectronicCodeListActivity;
import com.melrerex.hbx.activity.my.FeedbackActivity;
import com.melrerex.hbx.activity.my.SetupActivity;
import com.melrerex.hbx.activity.my.TicketActivity;
import com.melrerex.hbx.activity.my.icloud.AddressBookActivity;
import com.melrerex.hbx.activity.my.second.SecondNumActivity;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.entity.BaseEntity;
import com.melrerex.hbx.net.ApiClient;
import com.melrerex.hbx.net.ResponseListener;
import com.melrerex.hbx.url.HbxUrls;
import com.melrerex.hbx.util.BitmapUtil;
import com.melrerex.hbx.util.DialogUtils;
import com.melrerex.hbx.util.GsonUtils;
import com.melrerex.hbx.util.ImageLoaderManager;
import com.melrerex.hbx.view.CircleImageView;
import com.ixmelio.iwant.R;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 */
public class MyFragment extends BaseFragment implements OnClickListener, OnItemClickListener {
    /**
     * Request-type tags carried through doRequest to handleData, which compares them with equals
     * to choose between filling page data and showing the uploaded avatar.
     */
    private final String REQ_TYPE_GET_DATA = "baseData", REQ_TYPE_UPLOAD_IMG = "uploadImg";
    /**
     * Root view inflated once and kept, so later onCreateView calls reuse it; the ViewHolder reads
     * its children through this field.
     */
    View view = null;
    /**
     * Last parsed page data; null until the first handleData run, which is why the QR click checks
     * it before reading it.
     */
    private Entity entity;
    private ViewHolder mViewHolder = null;
    /**
     * Avatar picked in onActivityResult, kept here until the upload reply lets handleData show it.
     */
    private Bitmap mBitmap = null;
    /**
     * Box items shown by the grid; initViews replaces this list and its adapter reads the same
     * instance, so edits to the items appear after mBoxAdapter.update.
     */
    List<BoxEntity> boxEntities = new ArrayList<>();
    private BaseListAdapter mBoxAdapter = null;
    /**
     * Set in initData to a handler bound to this fragment, so other classes can send it UPDATE_UI,
     * DOT_ADD or DOT_CLEAR messages.
     */
    public static MyFragmentHandler myFragmentHandler;
    /**
     * Null until the first pull-to-refresh stores the pulling view; after that it stays set, so
     * every later refreshUi passes it and doRequest ends the pull animation instead of opening a
     * loading dialog.
     */
    PullToRefreshBase<ScrollView> refreshView = null;

    /** 刷新界面数据 */
    public void refreshUi(boolean showLoading) {
        // Logged in: load the page for the user's mobile and show the login area. Logged out: show
        // the logged-out area and feed handleData an empty JSON object, which resets entity to
        // defaults without a network call.
        if (AppApplication.getInstance().isLoggedIn()) {
            // 已登陆
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mobile", AppApplication.getInstance().getLoginUser().getHbx().getMobile());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Passes the field refreshView, so once any pull has happened the indicator is chosen
            // by that view rather than by showLoading.
            doRequest(HbxUrls.myHomePageUrl, jsonObject, refreshView, REQ_TYPE_GET_DATA, showLoading);
            mViewHolder.pllLogin.setVisibility(View.VISIBLE);
            mViewHolder.notLoginArea.setVisibility(View.GONE);
        } else {
            mViewHolder.pllLogin.setVisibility(View.GONE);
            mViewHolder.notLoginArea.setVisibility(View.VISIBLE);
            handleData(new JSONObject().toString(), REQ_TYPE_GET_DATA);
        }
    }

    /**
     * Posts params as a JSON string. onStart opens the loading dialog only when no pull view is
     * given and openLoading is true; both completion paths then close whichever indicator was
     * used, dismissing the dialog if one exists or else finishing the pull. A reply with the fixed
     * code goes to handleData with reqType; other codes show respMsg as a toast, and network
     * failures show the network error string, each toast only while the fragment is still added.
     */
    private void doRequest(String url, JSONObject params, final PullToRefreshBase<ScrollView> refreshView, final String reqType, final boolean openLoading) {
        ApiClient.getInstance().post(url, params.toString(), new ResponseListener() {
            // Held by this listener instance so onResponse and onFailure can dismiss the same
            // dialog that onStart created.
            AlertDialog dialog = null;

            @Override
            public void onStart() {
                if (refreshView == null) {
                    if (openLoading) {
                        dialog = DialogUtils.showLoadingDialog(getActivity(), false);
                    }
                }
            }

            @Override
            public void onResponse(String response, String respCode, String respMsg) {
                if (dialog != null) {
                    dialog.dismiss();
                } else if (refreshView != null) {
                    refreshView.onRefreshComplete();
                }
                // Only this exact code string reaches handleData; with any other code the message
                // is shown and the page data stays as it was.
                if ("00000000".equals(respCode)) {
                    handleData(response, reqType);
                } else if (isAdded()) { // else the user has left the tab
                    ((MainActivity) getActivity()).shortToast(respMsg);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (dialog != null) {
                    dialog.dismiss();
                } else if (refreshView != null) {
                    refreshView.onRefreshComplete();
                }
                if (isAdded()) {
                    shortToast(getResources().getString(R.string.network_err));
                }
            }
        });
    }

    /**
     * For page data, parses the response into entity, then replaces each null or empty count with
     * "0" and each null or empty URL with "", so the boxes show 0 rather than blank. Only when
     * logged in does it then update the avatar, masked phone, box values and unread count. For an
     * upload reply it just shows mBitmap as the avatar.
     */
    final void handleData(String response, String reqType) {
        if (reqType.equals(REQ_TYPE_GET_DATA)) {
            entity = (Entity) GsonUtils.fromJson(response, Entity.class);
            // If the parser returns null, an empty Entity takes its place so the defaults below
            // still apply.
            if (entity == null) {
                entity = new Entity();
            }
            if (TextUtils.isEmpty(entity.getBillCount())) {
                entity.setBillCount("0");
            }
            if (TextUtils.isEmpty(entity.getCodeCount())) {
                entity.setCodeCount("0");
            }
            if (TextUtils.isEmpty(entity.getEmailCount())) {
                entity.setEmailCount("0");
            }
            if (TextUtils.isEmpty(entity.getFlowCount())) {
                entity.setFlowCount("0");
            }
            if (TextUtils.isEmpty(entity.getGoldCount())) {
                entity.setGoldCount("0");
            }
            if (TextUtils.isEmpty(entity.getHeadImgUrl())) {
                entity.setHeadImgUrl("");
            }
            if (TextUtils.isEmpty(entity.getTicketCount())) {
                entity.setTicketCount("0");
            }
            if (TextUtils.isEmpty(entity.getMNUrl())) {
                entity.setMNUrl("");
            }


            if (AppApplication.getInstance().isLoggedIn()) {
                ImageLoaderManager.getInstance(getActivity()).displayImage(entity.getHeadImgUrl(), mViewHolder.img, R.drawable.icon_default_head, true);
                // Masks the middle of the mobile, keeping the first three characters and
                // everything from index 7 on; "12345678901" becomes "123****8901".
                String name = AppApplication.getInstance().getLoginUser().getHbx().getMobile().substring(0, 3) + "****" + AppApplication.getInstance().getLoginUser().getHbx().getMobile().substring(7);
                mViewHolder.phone.setText(name);
                // Each box picks its value by id; the list built in initViews holds no
                // ID_ELECTRONIC_CODE box, so that case matches nothing there. The adapter is told
                // to update on each pass of the loop.
                for (BoxEntity boxEntity : boxEntities) {
                    switch (boxEntity.getId()) {
                        case BoxEntity.ID_BALANCE:
                            boxEntity.setTvValue(entity.getBillCount());
                            break;
                        case BoxEntity.ID_REMAIN_M:
                            boxEntity.setTvValue(entity.getFlowCount());
                            break;
                        case BoxEntity.ID_COIN:
                            boxEntity.setTvValue(entity.getGoldCount());
                            break;
                        case BoxEntity.ID_CARD:
                            boxEntity.setTvValue(entity.getTicketCount());
                            break;
                        case BoxEntity.ID_ELECTRONIC_CODE:
                            boxEntity.setTvValue(entity.getCodeCount());
                            break;
                    }
                    mBoxAdapter.update(boxEntities);
                }
                // Unread count shown in parentheses, e.g. "(3)", or "(0)" when the field was
                // empty.
                mViewHolder.notRead.setText("(" + entity.getEmailCount() + ")");
            }
        } else if (reqType.equals(REQ_TYPE_UPLOAD_IMG)) {
            // Shows the locally compressed bitmap, not an image fetched back from the server.
            mViewHolder.img.setImageDrawable(new BitmapDrawable(mBitmap));
        }
    }

    /**
     * Runs after initViews, since refreshUi and addRedDot use mViewHolder and mBoxAdapter. A
     * "jumpPage" argument names a box, "goldCoins" or "tickets", whose red dot is shown at once.
     */
    @Override
    protected void initData() {
        super.initData();
        refreshUi(true);
        // Handler() with no looper binds to the looper of the current thread, here the thread
        // running onCreateView.
        myFragmentHandler = new MyFragmentHandler(this);
        Bundle b = getArguments();
        if (b != null && b.containsKey("jumpPage")) {
            addRedDot(b.getString("jumpPage"));
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mViewHolder.secondNum.setOnClickListener(this);
        mViewHolder.ivQr.setOnClickListener(this);
        mViewHolder.mail.setOnClickListener(this);
        mViewHolder.pllBackup.setOnClickListener(this);
        mViewHolder.pllRecord.setOnClickListener(this);
        mViewHolder.invite.setOnClickListener(this);
        mViewHolder.suggest.setOnClickListener(this);
        mViewHolder.setup.setOnClickListener(this);
        mViewHolder.login.setOnClickListener(this);
        mViewHolder.img.setOnClickListener(this);
        mViewHolder.gv.setOnItemClickListener(this);
        mViewHolder.gv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only move events are consumed; down, up and other actions return false and go on
                // to the GridView's own handling.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // 如果滚动了，取消点击事件
                    return true;
                } else {
                    return false;
                }
            }
        });
        mViewHolder.refresh.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Stores the pulling view in the field before refreshUi, so doRequest finishes
                // this pull instead of showing a dialog.
                MyFragment.this.refreshView = refreshView;
                refreshUi(true);
            }
        });
    }


    /** 添加红点 */
    public void addRedDot(String target) {
        // Switches the matching box's icon to its dotted drawable and redraws; any target other
        // than "goldCoins" or "tickets" changes nothing.
        switch (target) {
            case "goldCoins":
                for (BoxEntity item : boxEntities) {
                    if (item.getId() == BoxEntity.ID_COIN) {
                        item.setIvIds(R.drawable.coin_icon_dot);
                    }
                }
                mBoxAdapter.update(boxEntities);
                break;
            case "tickets":
                for (BoxEntity item : boxEntities) {
                    if (item.getId() == BoxEntity.ID_CARD) {
                        item.setIvIds(R.drawable.card_icon_dot);
                    }
                }
                mBoxAdapter.update(boxEntities);
                break;
        }
    }

    /** 清除红点 */
    public void clearRedDot(String target) {
        // Restores the plain icon for the target box, then, whatever the target, sends empty
        // message 1 to MainActivity's handler when that handler exists.
        switch (target) {
            case "goldCoins":
                for (BoxEntity item : boxEntities) {
                    if (item.getId() == BoxEntity.ID_COIN) {
                        item.setIvIds(R.drawable.coin_icon);
                    }
                }
                mBoxAdapter.update(boxEntities);
                break;
            case "tickets":
                for (BoxEntity item : boxEntities) {
                    if (item.getId() == BoxEntity.ID_CARD) {
                        item.setIvIds(R.drawable.card_icon);
                    }
                }
                mBoxAdapter.update(boxEntities);
                break;
        }
        if (MainActivity.mainActivityHandler != null) {
            MainActivity.mainActivityHandler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // ViewHolder looks up children in the view field, so it must be built after onCreateView
        // has inflated the root.
        mViewHolder = new ViewHolder();

        // Four boxes with empty names and "- -" as the value shown until handleData fills real
        // counts.
        boxEntities = new ArrayList<>();
        boxEntities.add(new BoxEntity(BoxEntity.ID_BALANCE, R.drawable.recharge_record_money, "", "- -"));
        boxEntities.add(new BoxEntity(BoxEntity.ID_REMAIN_M, R.drawable.recharge_record_m, "", "- -"));
        boxEntities.add(new BoxEntity(BoxEntity.ID_COIN, R.drawable.coin_icon, "", "- -"));
        boxEntities.add(new BoxEntity(BoxEntity.ID_CARD, R.drawable.card_icon, "", "- -"));

        // getView inflates a fresh item layout on every call without using convertView, and reads
        // boxEntities, the list this adapter was built with.
        mBoxAdapter = new BaseListAdapter(getActivity(), boxEntities) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = View.inflate(getActivity(), R.layout.item_my_page_gv, null);
                ((ImageView) view.findViewById(R.id.iv)).setImageResource(boxEntities.get(position).getIvIds());
                ((TextView) view.findViewById(R.id.tvName)).setText(boxEntities.get(position).getTvName());
                ((TextView) view.findViewById(R.id.tvValue)).setText(boxEntities.get(position).getTvValue());
                return view;
            }
        };
        mViewHolder.gv.setAdapter(mBoxAdapter);
        // Grid height is set by hand from the item count: two items per row, each row 0.15 of the
        // screen width. With four boxes on a 1080-pixel-wide screen, rows = 2 and height = 2 ×
        // 1080 × 0.15 = 324 pixels.
        int rows = Math.round(mBoxAdapter.getCount() / 2);
        ViewGroup.LayoutParams paramsGrid = mViewHolder.gv.getLayoutParams();
        int gridViewHeight = (int) (rows * BaseActivity.screenWidth * 0.15);
        paramsGrid.height = gridViewHeight;
        mViewHolder.gv.setLayoutParams(paramsGrid);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult call made when the avatar is tapped.
        if (1 == requestCode) {
            // 获取相册图片
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    try {
                        // Opens the picked content URI through the content resolver and decodes it
                        // into a bitmap.
                        mBitmap = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(
                                data.getData()));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // The bitmap is compressed, encoded as Base64 and posted with the user's
                    // mobile; no pull view is passed, so a loading dialog shows during the upload
                    // and handleData then displays mBitmap.
                    mBitmap = BitmapUtil.compress(mBitmap, 100);
                    String str64 = BitmapUtil.toBase64(mBitmap);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("mobile", AppApplication.getInstance().getLoginUser().getHbx().getMobile());
                        jsonObject.put("headImgData", str64);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    doRequest(HbxUrls.uploadHeaderImgUrl, jsonObject, null, REQ_TYPE_UPLOAD_IMG, true);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each shortcut row is found by comparing the clicked view with the holder's fields; the
        // mail and invite rows both open WebActivity, one with type 1 and the other with the share
        // page under the base URL.
        if (v.equals(mViewHolder.secondNum)) {
            startActivity(new Intent(getActivity(), SecondNumActivity.class));
        } else if (v.equals(mViewHolder.mail)) {
            Intent intentWeb = new Intent(getActivity(), WebActivity.class);
            intentWeb.putExtra("title", "");
            intentWeb.putExtra("type", 1);
            startActivity(intentWeb);
        } else if (v.equals(mViewHolder.pllBackup)) {
            Intent icloud = new Intent(context, AddressBookActivity.class);
            startActivity(icloud);
        } else if (v.equals(mViewHolder.pllRecord)) {
            startActivity(new Intent(getActivity(), ConsumptionRecordListActivity.class));
        } else if (v.equals(mViewHolder.invite)) {
            Intent intentWeb = new Intent(getActivity(), WebActivity.class);
            intentWeb.putExtra("url", HbxUrls.hbxBaseUrl + "/page/download/share.html");
            intentWeb.putExtra("title", "");
            startActivity(intentWeb);
        } else if (v.equals(mViewHolder.suggest)) {
            startActivity(new Intent(getActivity(), FeedbackActivity.class));
        } else if (v.equals(mViewHolder.setup)) {
            startActivity(new Intent(getActivity(), SetupActivity.class));
        } else if (v.equals(mViewHolder.login)) {
        } else if (v.equals(mViewHolder.img)) {
            // Starts a get-content request for any image type with request code 1, whose result
            // onActivityResult uploads.
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            Intent picture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Intent.createChooser(intent, "Select or take a new Picture")
                    .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{picture});
            startActivityForResult(intent, 1);

        } else if (v.equals(mViewHolder.ivQr)) {
            // The QR dialog needs page data with a non-empty MNUrl; before that, or without it,
            // the tap does nothing.
            if (entity != null && !TextUtils.isEmpty(entity.getMNUrl())) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                final AlertDialog alertDialog = dialog.create();
                // show() comes before setContentView so the inflated layout replaces the content
                // AlertDialog sets up when first shown; the window background is made transparent,
                // and a tap anywhere on the layout dismisses the dialog.
                alertDialog.show();
                alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                View view = View.inflate(getContext(), R.layout.dialog_my_page_qr, null);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.setContentView(view);
                CircleImageView civ = (CircleImageView) view.findViewById(R.id.civIcon);
                TextView ivPhone = (TextView) view.findViewById(R.id.ivPhone);
                ImageView ivQr = (ImageView) view.findViewById(R.id.ivQr);
                String name = AppApplication.getInstance().getLoginUser().getHbx().getMobile().substring(0, 3) + "****" + AppApplication.getInstance().getLoginUser().getHbx().getMobile().substring(7);
                ivPhone.setText(name);
                ImageLoaderManager.getInstance(getActivity()).displayImage(entity.getHeadImgUrl(), civ, R.drawable.icon_default_head, true);

                try {
                    // QR text is MNUrl followed directly by the value from getMobileAES; the code
                    // is sized at half the screen width, e.g. 540 pixels on a 1080-pixel-wide
                    // screen.
                    String strContent = entity.getMNUrl() + "" + AppApplication.getInstance().getLoginUser().getHbx().getMobileAES();
                    int qrcodeSize = (int) (BaseActivity.screenWidth * 0.5);
                    Bitmap bitmap = QrCodeEncoder.encode(strContent, qrcodeSize);
                    ivQr.setImageDrawable(new BitmapDrawable(bitmap));
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and setup run only on the first call; the cached view keeps its state when the
        // fragment's view is created again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_my, container, false);
            initViews();
            initData();
            initEvents();
            view.findViewById(R.id.phone).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Counts taps on the phone text, capped at 10; the tenth tap and every later
                    // one open TestActivity.
                    if (clickTimesOpenTest < 10) {
                        clickTimesOpenTest++;
                    }
                    if (clickTimesOpenTest >= 10) {
                        startActivity(new Intent(getActivity(), TestActivity.class));
                    }
                }
            });
        }
        // A reused view may still be attached to the container from an earlier onCreateView, and a
        // view can have only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped item is read back from the grid's adapter and handled by its box id, not by
        // its position.
        BoxEntity en = (BoxEntity) ((GridView) parent).getAdapter().getItem(position);
        switch (en.getId()) {
            case BoxEntity.ID_BALANCE:
                shortToast("拼命开发中，敬请期待");
                break;
            case BoxEntity.ID_REMAIN_M:
                startActivity(new Intent(getActivity(), MDetailActivity.class));
                break;
            case BoxEntity.ID_COIN:
                startActivity(new Intent(getActivity(), CoinActivity.class));
                // The dot is cleared after the screen is launched, which also notifies
                // MainActivity through clearRedDot.
                clearRedDot("goldCoins");
                break;
            case BoxEntity.ID_CARD:
                startActivity(new Intent(getActivity(), TicketActivity.class));
                clearRedDot("tickets");
                break;
            case BoxEntity.ID_ELECTRONIC_CODE:
                startActivity(new Intent(getActivity(), ElectronicCodeListActivity.class));
                break;
        }
    }

    int clickTimesOpenTest = 0;

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the page reloads the data with no loading dialog.
        refreshUi(false);
    }

    /**
     * One grid cell: id is one of the ID_ constants and drives both value filling and click
     * handling, ivIds is the drawable resource shown (swapped for the dotted variant by
     * addRedDot), and tvName and tvValue are the label and value texts.
     */
    class BoxEntity extends BaseEntity {
        public static final int ID_BALANCE = 0, ID_REMAIN_M = 1, ID_COIN = 2, ID_CARD = 3, ID_ELECTRONIC_CODE = 4;

        /**
         * Stays -1 for a box made with the no-argument constructor until setId is called.
         */
        private int id = -1;
        private int ivIds;
        private String tvName;
        private String tvValue;


        public int getId() {
            return id;
        }

        public int getIvIds() {
            return ivIds;
        }

        public String getTvName() {
            return tvName;
        }

        public String getTvValue() {
            return tvValue;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIvIds(int ivIds) {
            this.ivIds = ivIds;
        }

        public void setTvName(String tvName) {
            this.tvName = tvName;
        }

        public void setTvValue(String tvValue) {
            this.tvValue = tvValue;
        }

        public BoxEntity(int id, int ivIds, String tvName, String tvValue) {
            this.id = id;
            this.ivIds = ivIds;
            this.tvName = tvName;
            this.tvValue = tvValue;
        }

        public BoxEntity() {
        }
    }

    /**
     * Page data filled from the response by GsonUtils.fromJson in handleData; every value, counts
     * included, is a string, and handleData gives null or empty ones defaults.
     */
    class Entity extends BaseEntity {
        private String emailCount;
        private String ticketCount;
        private String goldCount;
        private String codeCount;
        /**
         * Prefix of the QR content; an empty value disables the QR dialog.
         */
        private String MNUrl;
        private String flowCount;
        private String headImgUrl;
        private String billCount;

        public String getBillCount() {
            return billCount;
        }

        public void setBillCount(String billCount) {
            this.billCount = billCount;
        }

        public String getEmailCount() {
            return emailCount;
        }

        public String getTicketCount() {
            return ticketCount;
        }

        public String getGoldCount() {
            return goldCount;
        }

        public String getCodeCount() {
            return codeCount;
        }

        public String getMNUrl() {
            return MNUrl;
        }

        public String getFlowCount() {
            return flowCount;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public void setEmailCount(String emailCount) {
            this.emailCount = emailCount;
        }

        public void setTicketCount(String ticketCount) {
            this.ticketCount = ticketCount;
        }

        public void setGoldCount(String goldCount) {
            this.goldCount = goldCount;
        }

        public void setCodeCount(String codeCount) {
            this.codeCount = codeCount;
        }

        public void setMNUrl(String mNUrl) {
            MNUrl = mNUrl;
        }

        public void setFlowCount(String flowCount) {
            this.flowCount = flowCount;
        }

        public void setHeadImgUrl(String headImgUrl) {
            this.headImgUrl = headImgUrl;
        }
    }

    /**
     * Static with a weak reference, so queued messages do not keep the fragment alive. UPDATE_UI
     * reloads with the loading dialog; DOT_ADD and DOT_CLEAR pass msg.obj as text, such as
     * "goldCoins" or "tickets", to addRedDot or clearRedDot.
     */
    public static class MyFragmentHandler extends Handler {

        public static final int UPDATE_UI = 0, DOT_ADD = 1, DOT_CLEAR = 2;
        private WeakReference<MyFragment> fragment;

        public MyFragmentHandler(MyFragment fragment) {
            super();
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_UI:
                    fragment.get().refreshUi(true);
                    break;
                case DOT_ADD:
                    fragment.get().addRedDot(msg.obj.toString());
                    break;
                case DOT_CLEAR:
                    fragment.get().clearRedDot(msg.obj.toString());
                    break;
            }
        }
    }

    /**
     * Looks up each child view the page uses once, from the cached root, so other methods read
     * these fields instead of calling findViewById.
     */
    class ViewHolder {
        PercentLinearLayout secondNum, mail, pllBackup, pllRecord, invite, suggest, setup, notLoginArea, pllLogin;
        TextView phone, notRead, login;
        ImageView ivQr;
        GridView gv;
        CircleImageView img;
        PullToRefreshScrollView refresh;

        ViewHolder() {
            refresh = (PullToRefreshScrollView) view.findViewById(R.id.refresh);
            notLoginArea = (PercentLinearLayout) view.findViewById(R.id.notLoginArea);
            pllLogin = (PercentLinearLayout) view.findViewById(R.id.pllLogin);
            login = (TextView) view.findViewById(R.id.login);
            img = (CircleImageView) view.findViewById(R.id.img);
            phone = (TextView) view.findViewById(R.id.phone);
            ivQr = (ImageView) view.findViewById(R.id.ivQr);
            gv = (GridView) view.findViewById(R.id.gv);
            secondNum = (PercentLinearLayout) view.findViewById(R.id.secondNum);
            mail = (PercentLinearLayout) view.findViewById(R.id.mail);
            pllBackup = (PercentLinearLayout) view.findViewById(R.id.pllBackup);
            pllRecord = (PercentLinearLayout) view.findViewById(R.id.pllRecord);
            invite = (PercentLinearLayout) view.findViewById(R.id.invite);
            suggest = (PercentLinearLayout) view.findViewById(R.id.suggest);
            setup = (PercentLinearLayout) view.findViewById(R.id.setup);
            notRead = (TextView) view.findViewById(R.id.notRead);
        }
    }
}
