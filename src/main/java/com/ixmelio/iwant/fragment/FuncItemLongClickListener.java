/*
 * Long press puts a grid tile into delete mode. Any previously shown delete button is hidden, and
 * this tile's button is shown and remembered in tabFragment.deleteButton.
 */
package com.ixmelio.iwant.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.ixmelio.iwant.R;

final class FuncItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final TabAFm tabFragment;

    FuncItemLongClickListener(TabAFm tabFragment) {
        this.tabFragment = tabFragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (tabFragment.deleteButton != null) {
            tabFragment.deleteButton.setVisibility(View.INVISIBLE);
        }
        tabFragment.deleteButton = (ImageButton) view.findViewById(R.id.delete);
        tabFragment.deleteButton.setVisibility(View.VISIBLE);
        // Returning true consumes the press so the item click does not also fire.
        return true;
    }
}
