/*
 * Shows a grid of menu entries fetched from the server for the logged-in user's mobile number, and
 * opens WebActivity with an entry's URL and name when it is tapped. onCreate adds the layout and
 * then calls initViews, initEvents and initData in that order, because each step uses views or
 * holders set up by the step before it. initData posts the request through doRequest, whose
 * listener shows a loading dialog in onStart and dismisses it on response or failure. A success is
 * passed to handleResponseData, which parses an Entity and fills the grid adapter that onItemClick
 * later reads from.
 */
package com.melrerex.hbx.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.activity.WebActivity;
import com.melrerex.hbx.adapter.BaseListAdapter;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.entity.BaseEntity;
import com.melrerex.hbx.net.ApiClient;
import com.melrerex.hbx.net.ResponseListener;
import com.melrerex.hbx.url.HbxUrls;
import com.melrerex.hbx.util.DialogUtils;
import com.melrerex.hbx.util.GsonUtils;
import com.melrerex.hbx.util.ImageLoaderManager;
import com.ixmelio.iwant.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

public class MStoreActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Tag carried through doRequest into the callbacks so handleResponseData knows which reply it
     * is parsing.
     */
    private final String REQ_TYPE_GET_DATA = "getData";
    private ViewHolder mViewHolder;
    private Adapter mAdapter;

    /**
     * Holds the most recent parsed reply and is replaced on each successful load.
     */
    private Entity mEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initViews, because the ViewHolder constructor looks
        // up gvStore with findViewById.
        addLayout(R.layout.activity_m_store);

        // initEvents uses the mViewHolder built in initViews, and the reply that initData requests
        // is put into mViewHolder.gvStore.
        initViews();
        initEvents();
        initData();

    }

    @Override
    protected void initViews() {
        super.initViews();

        mViewHolder = new ViewHolder();
        mBaseViewHolder.tvCenter.setText("流量超市");
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mViewHolder.gvStore.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

        JSONObject jsonObject = new JSONObject();
        try {
            // The request body is a JSON object with a single "mobile" field; if put throws, the
            // request still goes out with an empty object.
            jsonObject.put("mobile", AppApplication.getInstance().getLoginUser().getHbx().getMobile());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        doRequest(HbxUrls.flowMarketUrl, jsonObject, REQ_TYPE_GET_DATA);
    }

    private void doRequest(String url, JSONObject jsonObject, final String requestType) {
        ApiClient.getInstance().post(url, jsonObject.toString(), new ResponseListener() {
            // Kept as a field of the listener so onStart and the later callbacks share one dialog;
            // the null checks below skip dismissal if onStart never set it.
            AlertDialog dialog = null;

            @Override
            public void onStart() {
                dialog = DialogUtils.showLoadingDialog(MStoreActivity.this, false);
            }

            @Override
            public void onResponse(String response, String code, String message) {

                if (dialog != null) {
                    dialog.dismiss();
                }
                // Only this exact code string leads to parsing; any other code shows the server's
                // message, or the generic server error text when the message is null or empty.
                if ("00000000".equals(code)) {
                    handleResponseData(requestType, response);
                } else {
                    if (TextUtils.isEmpty(message)) {
                        shortToast(getString(R.string.server_err));
                    } else {
                        shortToast(message);
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (requestType.equals(REQ_TYPE_GET_DATA)) {
                }
                shortToast(getString(R.string.network_err));
            }
        });

    }

    final void handleResponseData(String requestType, String responseData) {

        // Replies tagged with any other request type are ignored.
        if (requestType.equals(REQ_TYPE_GET_DATA)) {
            mEntity = (Entity) GsonUtils.fromJson(responseData, Entity.class);
            // The first successful load creates and attaches the adapter, and later loads pass the
            // new menu list to the same adapter through update.
            if (mAdapter == null) {
                mAdapter = new Adapter(this, mEntity.menu);
                mViewHolder.gvStore.setAdapter(mAdapter);
            } else {
                mAdapter.update(mEntity.menu);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's list, which is the menu list from the latest reply.
        Entity.Menu menu = (Entity.Menu) mAdapter.getItem(position);

        Intent intent = new Intent(this, WebActivity.class);
        // WebActivity receives the target under the "url" extra and the page title under "title".
        intent.putExtra("url", menu.getMenuUrl());
        intent.putExtra("title", menu.getName());
        startActivity(intent);
    }

    class Adapter extends BaseListAdapter {

        public Adapter(Context context, List entityList) {
            super(context, entityList);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            AdapterViewHolder adapterViewHolder;

            // A cell is inflated only when none is passed in for reuse; its holder is stored as
            // the tag and read back when the cell is recycled.
            if (view == null) {
                view = View.inflate(context, R.layout.item_home_m_store_gv, null);
                // AdapterViewHolder's constructor reads this field, so it must point at the
                // freshly inflated cell before the holder is built.
                this.view = view;
                adapterViewHolder = new AdapterViewHolder();
                view.setTag(adapterViewHolder);
            } else {
                adapterViewHolder = (AdapterViewHolder) view.getTag();
            }

            Entity.Menu menu = (Entity.Menu) entityList.get(position);
            ImageLoaderManager.getInstance(context).displayImage(menu.getIconUrl(), adapterViewHolder.img, R.drawable.img_no_data_panda_cry, true);
            adapterViewHolder.txt.setText(menu.getName());

            return view;
        }

        /**
         * Looks up its views through the adapter's view field, so it is only built right after
         * that field is set to a new cell.
         */
        class AdapterViewHolder {
            ImageView img;
            TextView txt;

            AdapterViewHolder() {
                img = (ImageView) view.findViewById(R.id.img);
                txt = (TextView) view.findViewById(R.id.txt);
            }
        }

    }

    class ViewHolder {

        GridView gvStore;

        ViewHolder() {
            // findViewById returns null if the layout holding gvStore has not been added yet.
            gvStore = (GridView) findViewById(R.id.gvStore);
        }
    }

    /**
     * Shape that GsonUtils fills from the reply: a menu list whose entries each carry an icon URL,
     * a target URL and a display name.
     */
    private class Entity extends BaseEntity {

        List<Menu> menu;
        private int lineCount;

        private class Menu {
            private String iconUrl;
            private String menuUrl;
            private String name;

            private Menu() {
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public void setIconUrl(String iconUrl) {
                this.iconUrl = iconUrl;
            }

            public String getMenuUrl() {
                return menuUrl;
            }

            public void setMenuUrl(String menuUrl) {
                this.menuUrl = menuUrl;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

    }
}
