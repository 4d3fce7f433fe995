/*
 * Per-category record for the cleaning list, holding its total size and whether it is marked
 * selected; the byte constructor only delegates.
 */
package com.ixmelio.iwant.activity;

final class GarbageItemInfo {
    public boolean selected;
    public long size;
    final CleanGarbageActivity activity;

    private GarbageItemInfo(CleanGarbageActivity activity) {
        this.activity = activity;
    }

    GarbageItemInfo(CleanGarbageActivity activity, byte marker) {
        this(activity);
    }
}
