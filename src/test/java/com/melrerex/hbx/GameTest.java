package com.melrerex.hbx;

import static com.ixmelio.iwant.AppStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixmelio.iwant.AppStart;
import com.melrerex.hbx.activity.game.GameActivity;
import com.melrerex.hbx.activity.game.MyTripActivity;
import com.melrerex.hbx.fragment.game.MapBaseFragment;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;

import standin.HbxGame;

/** The game hub and its map, and the trips the walks make. */
public class GameTest extends HbxTest {

    @Before
    public void noGameOpen() throws Exception {
        GameActivity.gameActivityHandler = null;
        MapBaseFragment.mapBaseFragmentHandler = null;
        MapBaseFragment.holder = null;
    }

    /** Logged in by password, the gift and the guide closed, then the game button. */
    static void inGame(String phone) {
        loggedIn(phone, "secret" + phone.substring(9));
        step("click ivGift", "click ivGuide", "click game");
    }


    /** The list's pull, as a finger pulls it: down (reload) or up (next page). */
    static void pull(String id, boolean up) throws Exception {
        PullToRefreshBase<?> list = (PullToRefreshBase<?>) AppStart.find(id);
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        @SuppressWarnings({"unchecked", "rawtypes"})
        PullToRefreshBase.OnRefreshListener2 l = (PullToRefreshBase.OnRefreshListener2) f.get(list);
        if (up) {
            l.onPullUpToRefresh(list);
        } else {
            l.onPullDownToRefresh(list);
        }
        AppStart.settle(3000);
    }

    static int rows(String id) {
        return ((AdapterView<?>) ((PullToRefreshBase<?>) AppStart.find(id)).getRefreshableView()).getAdapter().getCount()
                - 2; // the list's header and footer
    }

    @Test
    public void theGameButtonOpensTheMapWhereThePandaWalksToTheNextCoin() {
        inGame("13900000051");
        assertTrue(top() instanceof GameActivity);
        assertEquals("金币：130", text("coinCount"));
        assertEquals("体力：3/3", text("power"));
        assertEquals("天府广场", text("start"));
        assertEquals("宽巷子", text("end"));
        // an eight-node scene: the ninth step is not on it
        assertEquals(View.GONE, AppStart.find("step9").getVisibility());
        assertSame(AppStart.find("step0"), AppStart.find("panda").getParent());

        step("click node1");
        assertEquals("+5", text("tvCoinQuantity"));
        assertEquals("金币：135", text("coinCount"));
        assertEquals("体力：0/3", text("power"));
        assertSame(AppStart.find("step1"), AppStart.find("panda").getParent());
        assertEquals(View.GONE, AppStart.find("node1").getVisibility());

        // the walk took the power: the next coin waits
        step("back", "click node2");
        assertNotNull(AppStart.find("体力不足3点，去好友那里捡点体力吧~"));
        // and the gift at the end only once there
        step("back", "click node8");
        assertEquals("到宽巷子\n才能领取礼包哦~", text("tvDestination"));

        // the server keeps the walk
        step("back", "back", "click game");
        assertSame(AppStart.find("step1"), AppStart.find("panda").getParent());
        assertEquals("金币：135", text("coinCount"));
    }

    @Test
    public void tripsListEachWalkWithTheTotalDistancePageByPage() throws Exception {
        inGame("13900000052");
        // eight walks to the end of the first scene, then three into the next; the power is
        // the server's, and the hub takes it when it opens
        for (int i = 1; i <= 11; i++) {
            HbxGame.player("13900000052").power = 3;
            step("back", "click game");
            if (i == 9) {
                assertEquals("灌县古城", text("start"));
            }
            step("click node" + (i <= 8 ? i : i - 8), "back");
        }
        assertEquals("金币：" + (130 + 5 + 10 + 15 + 20 + 10 + 25 + 30 + 60 + 10 + 20 + 35), text("coinCount"));

        step("click trip");
        assertTrue(top() instanceof MyTripActivity);
        assertEquals("累计里程：" + (8 * 2 + 3 * 5) + "公里", text("path"));
        assertEquals(10, rows("list"));
        assertEquals("都江堰之旅：离堆公园 → 鱼嘴", text("content"));
        pull("list", true);
        assertEquals(11, rows("list"));
        pull("list", false);
        assertEquals(10, rows("list"));
    }
}
