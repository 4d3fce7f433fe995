/*
 * Opens ContactDetailActivity for a tapped call record and marks the source as "record". It reads
 * the shown name and number back from the row's RecordViewHolder rather than from the records
 * list.
 */
package com.ixmelio.iwant.dualnum.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixmelio.iwant.dualnum.contact.ContactDetailActivity;

final class RecordItemClickListener implements AdapterView.OnItemClickListener {
    final RecordActivity activity;

    RecordItemClickListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override public final void onItemClick(AdapterView parent, View view, int position,
            long id) {
        RecordViewHolder holder = (RecordViewHolder) view.getTag();
        Intent intent = new Intent();
        intent.setClass(activity, ContactDetailActivity.class);
        Bundle bundle = new Bundle();
        // numberView holds the cached name when one exists and the number otherwise, so cachedName
        // can end up holding a number.
        bundle.putString("cachedName", holder.numberView.getText().toString());
        bundle.putString("recordNumber", holder.nameView.getText().toString());
        bundle.putString("comefrom", "record");
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
