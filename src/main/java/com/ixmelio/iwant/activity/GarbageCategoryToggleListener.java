/*
 * Toggles the detail layout of the junk-file category on the cleaning screen. Any other category
 * layout left open is hidden first, so at most one detail layout shows at a time.
 */
package com.ixmelio.iwant.activity;

import android.view.View;
import android.widget.LinearLayout;

final class GarbageCategoryToggleListener implements View.OnClickListener {
    final CleanGarbageActivity activity;

    GarbageCategoryToggleListener(CleanGarbageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LinearLayout layout = (LinearLayout) activity.detailLayoutMap.get("垃圾文件");
        if (activity.pendingLayout != null && layout != activity.pendingLayout) {
            activity.pendingLayout.setVisibility(View.GONE);
        }
        activity.pendingLayout = layout;
        // 8 is View.GONE: a hidden layout is shown, and any other state hides it.
        if (layout.getVisibility() == 8) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
    }
}
