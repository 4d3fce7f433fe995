/*
 * Draws a game map whose numbered stops are views that subclasses declare as fields named "node1",
 * "node2", … next to matching "step" layouts, and moves a panda view along them. All of these are
 * looked up by name through reflection. The fragment keeps its root view, view holder, handler and
 * node state listener in static fields, so handler code and listeners reach the UI without a
 * fragment reference, and onDestroy clears them. A click on the next node sends a "pandaWalk"
 * request. On success it advances the shared current node id and plays the move animation, then
 * asks both this handler and the game activity's handler to redraw. Node images are chosen by
 * integer step states that NodeStateChanger turns into pictures and animations.
 */
package com.melrerex.hbx.fragment.game;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.melrerex.hbx.activity.game.GameActivity;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.entity.game.Point;
import com.melrerex.hbx.fragment.BaseFragment;
import com.melrerex.hbx.net.ApiClient;
import com.melrerex.hbx.net.ResponseListener;
import com.melrerex.hbx.url.GameUrls;
import com.melrerex.hbx.util.DialogFactory;
import com.melrerex.hbx.util.ImageLoaderManager;
import com.melrerex.hbx.view.NodeImageView;
import com.melrerex.hbx.view.NodeStateListener;
import com.ixmelio.iwant.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class MapBaseFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Root view of the map layout; it must be set before a Holder is built, because the Holder
     * constructor calls findViewById on it.
     */
    protected static View view;

    /**
     * Instance of a subclass of Holder. Reflection calls getDeclaredField on its runtime class, so
     * the "node" and "step" fields must be declared in that subclass itself, not inherited.
     */
    public static Holder holder;

    /**
     * Shared with the request callback in NodeClickListener, which treats a null value as a sign
     * that the screen has been destroyed.
     */
    public static MapBaseFragmentHandler mapBaseFragmentHandler;

    /**
     * One listener shared by every node; updateNode assigns it to each node again while it sets
     * tags and states.
     */
    static NodeStateChanger nodeStateChanger;

    /**
     * Used both here, where it redraws background, panda, nodes and gift, and for messages sent to
     * the game activity's handler, where arg1 carries the coins gained.
     */
    protected static final int MSG_UPDATE_ALL_UI = 1;

    /**
     * Sent to this handler it redraws only the nodes; the panda click sends it to the game
     * activity's handler instead.
     */
    public static final int MSG_UPDATE_NODE = 2;

    /**
     * Filled by startMove: the layout the panda leaves and the layout it joins.
     */
    protected PercentRelativeLayout previousParent = null;
    protected PercentRelativeLayout currentParent = null;

    /**
     * Filled by startMove from the node ids around the new current node. previousNode is looked up
     * only when that id is above 1.
     */
    protected NodeImageView previousNode = null;
    protected NodeImageView currentNode = null;
    protected NodeImageView nextNode = null;

    /**
     * Creates the handler and state listener before queueing the first full redraw. The message is
     * handled on a later loop pass, not inside this call.
     */
    @Override
    protected void initData() {
        super.initData();

        mapBaseFragmentHandler = new MapBaseFragmentHandler(this);
        nodeStateChanger = new NodeStateChanger();

        Message message = new Message();
        message.what = MSG_UPDATE_ALL_UI;
        mapBaseFragmentHandler.sendMessage(message);
    }

    @Override
    protected void initEvents() {
        // All three controls share onClick, but only the panda id has a case there, so a tap on
        // the start or end button does nothing.
        holder.btnStart.setOnClickListener(this);
        holder.btnEnd.setOnClickListener(this);
        holder.ivPanda.setOnClickListener(this);

        // Wires nodes 1 through the scene type count. One try wraps the whole loop, so the first
        // missing field stops it and the later nodes are left without listeners.
        try {
            for (int i = 1; i <= AppApplication.getInstance().getGameLoginBaseData().getSceneType(); i++) {
                Field field = holder.getClass().getDeclaredField("node" + i);
                field.setAccessible(true);
                NodeImageView n = (NodeImageView) field.get(holder);
                n.setOnClickListener(new NodeClickListener());
                n.setOnStateChangeListener(nodeStateChanger);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    /**
     * Must run after the current node id has been raised by one, because it treats that id as the
     * node the panda arrives at. Example: after the id goes from 3 to 4, the panda leaves "step3"
     * for "step4", node3 is marked passed, node4 is hidden and node5 is set up as the next target.
     * The coins to report come from the response object.
     */
    final void startMove(final JSONObject object) {
        int curNodeId = AppApplication.getInstance().getGameLoginBaseData().getCurNodeId();
        try {
            // Each lookup has its own try, so a missing "step0" when the new id is 1 leaves
            // previousParent unchanged while the later lookups still run.
            Field f = holder.getClass().getDeclaredField("step"+(curNodeId-1));
            f.setAccessible(true);
            previousParent = (PercentRelativeLayout) f.get(holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Field f = holder.getClass().getDeclaredField("step"+curNodeId);
            f.setAccessible(true);
            currentParent = (PercentRelativeLayout) f.get(holder);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Node ids start at 1, so there is no previous node to look up for id 1.
        if(curNodeId>1){
            try {
                Field f = holder.getClass().getDeclaredField("node"+(curNodeId-1));
                f.setAccessible(true);
                previousNode = (NodeImageView) f.get(holder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            Field f = holder.getClass().getDeclaredField("node"+curNodeId);
            f.setAccessible(true);
            currentNode = (NodeImageView) f.get(holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For the final node this asks for one past the last field; the lookup fails, the error is
        // logged and nextNode keeps its earlier value.
        try {
            Field f = holder.getClass().getDeclaredField("node"+(curNodeId+1));
            f.setAccessible(true);
            nextNode = (NodeImageView) f.get(holder);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The panda first plays a fade-out animation. It is re-parented only in the end callback,
        // so it never jumps while still visible.
        Animation gone = AnimationUtils.loadAnimation(getActivity(), R.anim.set_panda_gone);
        if (null != gone) {
            holder.ivPanda.startAnimation(gone);
            gone.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // A 100 ms delay on the fragment's handler comes before the view changes. A
                    // null check on each target means a failed lookup skips only its own step.
                    mapBaseFragmentHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Remove before add: a view that still has a parent cannot be added to
                            // another layout.
                            if(null != previousParent) {
                                previousParent.removeView(holder.ivPanda);
                            }
                            if(null != currentParent) {
                                currentParent.addView(holder.ivPanda);
                                holder.ivPanda.setImageResource(R.drawable.anim_panda);
                                ((AnimationDrawable)holder.ivPanda.getDrawable()).start();
                            }
                            // States: 2 means passed, 4 means hidden because the panda stands
                            // there, 3 means gift package, 1 means next reachable coin.
                            // NodeStateChanger draws each one.
                            if(null != previousNode){
                                previousNode.setStepState(2);
                            }
                            if(null != currentNode){
                                currentNode.setStepState(4);
                            }
                            // When the node after the arrival node is the last one, it shows the
                            // gift package instead of a coin value. Example: with 8 nodes and
                            // arrival at node 7, node8 gets state 3.
                            if(null != nextNode){
                                if(AppApplication.getInstance().getGameLoginBaseData().getCurNodeId()+1==AppApplication.getInstance().getGameLoginBaseData().getSceneType()){
                                    nextNode.setStepState(3);
                                }else {
                                    nextNode.setStepState(1);
                                }
                            }
                            // The game activity redraws and gets the coins gained through arg1. A
                            // missing "gotCoins" key stops this message, but the view changes
                            // above have already been made.
                            try {
                                Message message = new Message();
                                message.what = MSG_UPDATE_ALL_UI;
                                message.arg1 = object.getInt("gotCoins");
                                GameActivity.gameActivityHandler.sendMessage(message);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 100);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Panda taps go to the game activity's handler, which decides what to redraw; views with other
     * ids fall through the switch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.panda:
                Message message = new Message();
                message.what = MSG_UPDATE_NODE;
                GameActivity.gameActivityHandler.sendMessage(message);
                break;
        }
    }

    /**
     * Clears every static so the next fragment instance starts fresh. Pending callbacks that read
     * these fields must check them for null, as onResponse does with the handler.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        view = null;
        holder = null;
        nodeStateChanger = null;
        mapBaseFragmentHandler = null;
    }

    /**
     * Subclasses declare the "step" + n layouts and "node" + n views, which are looked up by name.
     */
    public class Holder {

        /**
         * These four are found by id. Node and step views exist only as subclass fields that are
         * reached by name.
         */
        ImageView map;
        ImageView ivPanda;
        Button btnStart;
        Button btnEnd;

        /**
         * Reads the static root view, so a subclass must store view before it calls this
         * constructor.
         */
        protected Holder() {
            map = (ImageView) MapBaseFragment.view.findViewById(R.id.map);
            ivPanda = (ImageView) MapBaseFragment.view.findViewById(R.id.panda);
            btnStart = (Button) MapBaseFragment.view.findViewById(R.id.start);
            btnEnd = (Button) MapBaseFragment.view.findViewById(R.id.end);
        }
    }

    /**
     * A static nested class that holds no implicit fragment reference. It reaches the UI only
     * through the static view and holder fields, and it stores the fragment only weakly.
     */
    public static class MapBaseFragmentHandler extends Handler {

        private WeakReference<BaseFragment> weakReference;

        public MapBaseFragmentHandler(BaseFragment fragment) {
            weakReference = new WeakReference<BaseFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // A full redraw runs background, panda, nodes and gift in that order. Gift comes last,
            // after updateNode has set the nodes.
            switch (msg.what) {
                case MapBaseFragment.MSG_UPDATE_ALL_UI:
                    updateBackground();
                    updatePanda();
                    updateNode();
                    updateGift();
                    break;
                case MapBaseFragment.MSG_UPDATE_NODE:
                    updateNode();
                    break;
            }
        }

        /**
         * Loads the scene image from the login data URL into the map view, with the theme colour
         * as the placeholder resource.
         */
        protected void updateBackground() {
            String url = AppApplication.getInstance().getGameLoginBaseData().getSceneUrl();
            ImageLoaderManager.getInstance(MapBaseFragment.view.getContext()).
                    displayImage(url, MapBaseFragment.holder.map, R.color.theme_color, true);
        }

        /**
         * Works only when the player stands one node before the last. It then starts the frame
         * animation already on the last node's drawable, which updateNode leaves untouched.
         * Example: with 8 nodes and current id 7, node8 animates.
         */
        protected void updateGift() {
            int nodeCount = AppApplication.getInstance().getGameLoginBaseData().getSceneType();
            if(AppApplication.getInstance().getGameLoginBaseData().getCurNodeId()+1==nodeCount) {
                try {
                    Field f = MapBaseFragment.holder.getClass().getDeclaredField("node"+nodeCount);
                    f.setAccessible(true);
                    NodeImageView n = (NodeImageView) f.get(MapBaseFragment.holder);
                    ((AnimationDrawable)n.getDrawable()).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Sets the state of nodes 1 to nodeCount minus 1 from the current id. The last node is
         * never set here. Example with current id 3 and 8 nodes: nodes 1 and 2 get state 2, node3
         * gets 4, nodes 4 to 7 get 5 or 0, then node4 is overwritten with 1. With id 0 no node is
         * marked passed or current, and node1 becomes the next node.
         */
        protected void updateNode() {
            int curNodeId = AppApplication.getInstance().getGameLoginBaseData().getCurNodeId();
            int nodeCount = AppApplication.getInstance().getGameLoginBaseData().getSceneType();
            // Node i is paired with point list index i minus 1. The tag has to be set before
            // setStepState, because the listener reads the Point from the tag.
            for(int i=1;i<curNodeId;i++){
                try {
                    Field f = MapBaseFragment.holder.getClass().getDeclaredField("node"+i);
                    f.setAccessible(true);
                    NodeImageView n = (NodeImageView) f.get(MapBaseFragment.holder);
                    // A missing field or a short point list ends this loop with break, so later
                    // passed nodes keep their old state.
                    n.setTag(AppApplication.getInstance().getGameLoginBaseData().getPointList().get(i-1));
                    n.setOnStateChangeListener(MapBaseFragment.nodeStateChanger);
                    n.setStepState(2);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
            // An id of 0 means the panda is on no node yet, and "node0" is not looked up.
            if(curNodeId!=0){
                try {
                    Field f = MapBaseFragment.holder.getClass().getDeclaredField("node"+curNodeId);
                    f.setAccessible(true);
                    NodeImageView n = (NodeImageView) f.get(MapBaseFragment.holder);
                    n.setTag(AppApplication.getInstance().getGameLoginBaseData().getPointList().get(curNodeId-1));
                    n.setOnStateChangeListener(MapBaseFragment.nodeStateChanger);
                    n.setStepState(4);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Future nodes show a coin value when their Point is flagged special with 1, and
            // otherwise the unknown-value image.
            for(int i=curNodeId+1;i<nodeCount;i++){
                try {
                    Field f = MapBaseFragment.holder.getClass().getDeclaredField("node"+i);
                    f.setAccessible(true);
                    NodeImageView n = (NodeImageView) f.get(MapBaseFragment.holder);
                    n.setTag(AppApplication.getInstance().getGameLoginBaseData().getPointList().get(i-1));
                    n.setOnStateChangeListener(MapBaseFragment.nodeStateChanger);
                    if(1==((Point) n.getTag()).getIsSpecial()){
                        n.setStepState(5);
                    }else {
                        n.setStepState(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
            // Runs after the loop above, so the node right after the current one ends in state 1
            // even though the loop first gave it 0 or 5. It is skipped when that node is the last
            // one, which keeps the gift untouched.
            if(curNodeId+1!=nodeCount){
                try {
                    Field f = MapBaseFragment.holder.getClass().getDeclaredField("node"+(curNodeId+1));
                    f.setAccessible(true);
                    NodeImageView n = (NodeImageView) f.get(MapBaseFragment.holder);
                    n.setTag(AppApplication.getInstance().getGameLoginBaseData().getPointList().get(curNodeId));
                    n.setOnStateChangeListener(MapBaseFragment.nodeStateChanger);
                    n.setStepState(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Moves the panda into the layout for the current id and starts its frame animation.
         */
        protected void updatePanda() {
            int curNodeId = AppApplication.getInstance().getGameLoginBaseData().getCurNodeId();
            try {
                Field f = MapBaseFragment.holder.getClass().getDeclaredField("step"+curNodeId);
                f.setAccessible(true);
                // If the step lookup fails, the panda stays in its old parent, but the animation
                // below still starts.
                PercentRelativeLayout p = (PercentRelativeLayout) f.get(MapBaseFragment.holder);
                ((ViewGroup)MapBaseFragment.holder.ivPanda.getParent()).removeView(MapBaseFragment.holder.ivPanda);
                p.addView(MapBaseFragment.holder.ivPanda);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AnimationDrawable drawable = (AnimationDrawable)MapBaseFragment.holder.ivPanda.getDrawable();
            drawable.start();
        }
    }

    /**
     * Only the next node and the end node respond. A tap on any other node finds neither match and
     * does nothing.
     */
    public class NodeClickListener implements View.OnClickListener {

        protected NodeClickListener() {
        }

        @Override
        public void onClick(View v) {
            int curNodeId = AppApplication.getInstance().getGameLoginBaseData().getCurNodeId();
            int sceneType = AppApplication.getInstance().getGameLoginBaseData().getSceneType();
            NodeImageView next = null;
            NodeImageView end = null;
            try {
                // Both lookups share one try, so if the "next" field is missing, end is also left
                // null.
                Field f1 = MapBaseFragment.holder.getClass().getDeclaredField("node"+(curNodeId+1));
                Field f2 = MapBaseFragment.holder.getClass().getDeclaredField("node"+sceneType);
                f1.setAccessible(true);
                f2.setAccessible(true);
                next = (NodeImageView) f1.get(MapBaseFragment.holder);
                end = (NodeImageView)f2.get(MapBaseFragment.holder);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Since next is checked first, a tap on the last node walks when that node is next,
            // and shows the not-arrived dialog only otherwise. Example: with power 0 and fewer
            // than 6 top-ups today, the first check fails and the lack-of-power dialog appears.
            if(v.equals(next)) {
                // Checks run in order: daily top-ups used up with no power, then power 0-2, then
                // 3 or more. Power below 0 falls through with no action.
                if(AppApplication.getInstance().getGameLoginBaseData().getTodayGetHp()>=6
                    && AppApplication.getInstance().getGameLoginBaseData().getBodyPower()==0){
                    DialogFactory.showNoPowerDialog(MapBaseFragment.this.getActivity(), true);
                }else if(AppApplication.getInstance().getGameLoginBaseData().getBodyPower()>=0
                        && AppApplication.getInstance().getGameLoginBaseData().getBodyPower()<3){
                    DialogFactory.showLackPowerDialog(MapBaseFragment.this.getActivity(), true);
                }else if(AppApplication.getInstance().getGameLoginBaseData().getBodyPower()>=3){

                    // The request body carries only the logged-in user's mobile number under
                    // "mobile".
                    JSONObject object = new JSONObject();
                    try {
                        object.put("mobile", AppApplication.getInstance().getLoginUser().getHbx().getMobile());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    ApiClient.getInstance().request(GameUrls.gameBaseDataUrl,
                            object.toString(), "pandaWalk", new ResponseListener() {
                                // Both outcomes are delayed this many milliseconds after the
                                // response arrives, so the walk dialog stays up for at least two
                                // seconds after the reply.
                                final int WALK_MIN_TIME = 2000;
                                AlertDialog dialog = null;
                                @Override
                                public void onStart() {
                                    // Built in onStart. The later callbacks dismiss this dialog
                                    // and assume onStart ran first.
                                    dialog = DialogFactory.showPandaWalkDialog(MapBaseFragment.this.getActivity(),false);
                                }

                                @Override
                                public void onFailure(IOException e) {
                                    dialog.dismiss();
                                    DialogFactory.showErrorDialog(MapBaseFragment.this.getActivity(),
                                            MapBaseFragment.this.getResources().getString(R.string.network_err), true);
                                }

                                @Override
                                public void onResponse(final String response, String resultCode, final String resultDesc) {
                                    if (null == MapBaseFragment.mapBaseFragmentHandler) {
                                        // The game screen is gone, and its dialog with it.
                                        return;
                                    }
                                    // Any code other than this one is treated as a failure and
                                    // shown with the server's description.
                                    if ("00000000".equals(resultCode)) {
                                        MapBaseFragment.mapBaseFragmentHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                dialog.dismiss();
                                                try {
                                                    JSONObject object = new JSONObject(response);
                                                    final int bodyPower = object.getInt("bodyPower");
                                                    final int totalGoldCoins = object.getInt("totalGoldCoins");
                                                    // The local game state moves one node forward before
                                                    // startMove, because startMove reads the new id to
                                                    // find the target step and nodes. Power and total
                                                    // coins are replaced with the server values.
                                                    final int curNodeId = AppApplication.getInstance().getGameLoginBaseData().getCurNodeId();
                                                    AppApplication.getInstance().getGameLoginBaseData().setCurNodeId(curNodeId + 1);
                                                    AppApplication.getInstance().getGameLoginBaseData().setBodyPower(bodyPower);
                                                    AppApplication.getInstance().getGameLoginBaseData().setTotalGoldCoins(totalGoldCoins);

                                                    // The parsed response is passed on so startMove can
                                                    // later read "gotCoins" from it.
                                                    MapBaseFragment.this.startMove(object);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        },WALK_MIN_TIME);
                                    } else {
                                        MapBaseFragment.mapBaseFragmentHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                dialog.dismiss();
                                                DialogFactory.showErrorDialog(MapBaseFragment.this.getActivity(), resultDesc, true);
                                            }
                                        }, WALK_MIN_TIME);
                                    }
                                }
                            });
                }
            }else if(v.equals(end)){
                // The end node's display name goes into the text of the not-arrived dialog.
                String message = "到"+AppApplication.getInstance().getGameLoginBaseData().getEndName()+"\n才能领取礼包哦~";
                DialogFactory.showNotArriveDialog(MapBaseFragment.this.getActivity(),message, true);
            }
        }
    }

    /**
     * Turns a step state number into a visibility, an image and an animation. The Point comes from
     * the view's tag, which updateNode sets.
     */
    class NodeStateChanger implements NodeStateListener {

        NodeStateChanger() {
        }

        @Override
        public void onChange(View v, int state) {
            NodeImageView n = (NodeImageView) v;
            Point p = (Point) n.getTag();
            // State numbers: 0 is unknown coin, 1 is next coin, 2 is passed, 3 is gift, 4 is
            // hidden and 5 is a special coin. Other values change nothing.
            switch (state){
                case 0:
                    n.setVisibility(View.VISIBLE);
                    n.setImageResource(R.drawable.coin_value_unknown);
                    break;
                // For a null tag the node is made visible but keeps its old image. Coin counts
                // outside the listed set show the unknown-value image.
                case 1:
                    n.setVisibility(View.VISIBLE);
                    if(null!=p){
                        switch(p.getGoldCoinsCount()){
                            case 5:
                                n.setImageResource(R.drawable.coin_value_5);
                                break;
                            case 10:
                                n.setImageResource(R.drawable.coin_value_10);
                                break;
                            case 15:
                                n.setImageResource(R.drawable.coin_value_15);
                                break;
                            case 20:
                                n.setImageResource(R.drawable.coin_value_20);
                                break;
                            case 25:
                                n.setImageResource(R.drawable.coin_value_25);
                                break;
                            case 30:
                                n.setImageResource(R.drawable.coin_value_30);
                                break;
                            case 35:
                                n.setImageResource(R.drawable.coin_value_35);
                                break;
                            case 40:
                                n.setImageResource(R.drawable.coin_value_40);
                                break;
                            case 45:
                                n.setImageResource(R.drawable.coin_value_45);
                                break;
                            case 60:
                                n.setImageResource(R.drawable.coin_value_60);
                                break;
                            default:
                                n.setImageResource(R.drawable.coin_value_unknown);
                                break;
                        }
                        // The shake hints that a walk is possible. It needs power of 3 or more,
                        // the same bar that NodeClickListener needs before it sends the request.
                        if(AppApplication.getInstance().getGameLoginBaseData().getBodyPower()>=3) {
                            n.startAnimation(AnimationUtils.loadAnimation(MapBaseFragment.this.getActivity(), R.anim.set_coin_shake));
                        }else {
                            n.clearAnimation();
                        }
                    }
                    break;
                // Hides the node the panda stands on, so the panda image shows in its place.
                case 4:
                    n.clearAnimation();
                    n.setVisibility(View.GONE);
                    break;
                case 2:
                    n.clearAnimation();
                    n.setImageResource(R.drawable.node_passed);
                    n.setVisibility(View.VISIBLE);
                    break;
                // The gift frames play only while the player is one node before the last;
                // otherwise the node shows the package without animation.
                case 3:
                    n.setVisibility(View.VISIBLE);
                    n.setImageResource(R.drawable.anim_gift_package);
                    if(AppApplication.getInstance().getGameLoginBaseData().
                            getCurNodeId()+1== AppApplication.getInstance().getGameLoginBaseData().getSceneType()){
                        ((AnimationDrawable)n.getDrawable()).start();
                    }else{
                        n.clearAnimation();
                    }
                    break;
                // Special future nodes show their coin value like state 1, but with no shake and
                // no power check.
                case 5:
                    n.setVisibility(View.VISIBLE);
                    if(null!=p){
                        switch(p.getGoldCoinsCount()){
                            case 5:
                                n.setImageResource(R.drawable.coin_value_5);
                                break;
                            case 10:
                                n.setImageResource(R.drawable.coin_value_10);
                                break;
                            case 15:
                                n.setImageResource(R.drawable.coin_value_15);
                                break;
                            case 20:
                                n.setImageResource(R.drawable.coin_value_20);
                                break;
                            case 25:
                                n.setImageResource(R.drawable.coin_value_25);
                                break;
                            case 30:
                                n.setImageResource(R.drawable.coin_value_30);
                                break;
                            case 35:
                                n.setImageResource(R.drawable.coin_value_35);
                                break;
                            case 40:
                                n.setImageResource(R.drawable.coin_value_40);
                                break;
                            case 45:
                                n.setImageResource(R.drawable.coin_value_45);
                                break;
                            case 60:
                                n.setImageResource(R.drawable.coin_value_60);
                                break;
                            default:
                                n.setImageResource(R.drawable.coin_value_unknown);
                                break;
                        }
                    }
                    break;
            }
        }
    }

}
