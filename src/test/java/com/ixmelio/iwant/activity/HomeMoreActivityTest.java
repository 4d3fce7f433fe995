/*
 * Checks the "more" screen reached from the home grid's extra cell. Entries ticked there and added
 * appear as home tiles and are no longer offered in the list. Recycled list cells must show their
 * own entry's selection state.
 */
package com.ixmelio.iwant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;

import com.ixmelio.iwant.AppStart;
import com.ixmelio.iwant.HostApps;
import com.ixmelio.iwant.R;
import com.ixmelio.iwant.model.TaskState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeMoreActivityTest {

    @Test
    public void entriesChosenInMoreShowOnTheHomeGridAndAreOfferedNoMore() {
        // Installs an extra host app so it appears as a choice in the more list next to the
        // built-in entries.
        HostApps.install("com.example.notes", "便签", false, false);
        AppStart.logIn("13812345678");
        // Clicking the grid at index -1 is what opens HomeMoreActivity.
        AppStart.step("click gridview_layout#-1");
        assertEquals("HomeMoreActivity", AppStart.top().getClass().getSimpleName());
        AppStart.step("click radio@咪咕视频");
        AppStart.step("click radio@便签");
        AppStart.step("click add_btn");

        assertEquals("MainActivity", AppStart.top().getClass().getSimpleName());
        // find is used for its side effect of locating the tile; both new tiles must exist on the
        // home grid.
        AppStart.find("咪咕视频");
        AppStart.find("便签");

        AppStart.step("click gridview_layout#-1");
        assertFalse(AppStart.screen().contains("咪咕视频"));
        assertFalse(AppStart.screen().contains("便签"));
        assertTrue(AppStart.screen().contains("掌心密语"));
    }

    @Test
    public void aCellReusedForAnotherEntryShowsThatEntrysChoice() {
        AppStart.logIn("13812345678");
        AppStart.step("click gridview_layout#-1");
        AppStart.step("click radio@咪咕视频");
        View chosen = (View) AppStart.find("radio@咪咕视频").getParent();
        GridView grid = (GridView) AppStart.find("app_gridview");
        // Walks to the first adapter position whose TaskState is not installed, so that entry
        // differs from the chosen one; the loop assumes such an item exists.
        int other = 0;
        while (((TaskState) grid.getAdapter().getItem(other)).isInstalled()) {
            other++;
        }
        // Passing the chosen entry's cell as convertView makes the adapter reuse it; its radio
        // must switch back to more_unselected rather than keep the earlier choice.
        View reused = grid.getAdapter().getView(other, chosen, grid);
        assertEquals(R.drawable.more_unselected,
                shadowOf(reused.findViewById(R.id.radio).getBackground()).getCreatedFromResId());
    }
}
