/*
 * Long-press handler that shows the pressed item's delete button and hides any delete button shown
 * before. It stores the button in MainActivity.selectedIcon so a later tap can hide it.
 */
package com.ixmelio.iwant.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.ixmelio.iwant.R;

final class HomeItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MainActivity mainActivity;

    HomeItemLongClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (mainActivity.selectedIcon != null) {
            mainActivity.selectedIcon.setVisibility(View.INVISIBLE);
        }
        ImageButton ib = (ImageButton) (view.findViewById(R.id.delete));
        mainActivity.selectedIcon = ib;
        ib.setVisibility(View.VISIBLE);

        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
