/*
 * Per-row state attached as the switch button's tag, holding the row's Pair and the switch
 * drawable shown; both are updated when the switch is turned off.
 */
package com.ixmelio.iwant.activity;

import pelmelix.common.module.optimize.IAutoBootHelper;

final class AutoBootViewHolder {
    public int iconRes;
    public IAutoBootHelper.Pair pair;
    final AutoBootManagerActivity activity;

    private AutoBootViewHolder(AutoBootManagerActivity activity) {
        this.activity = activity;
    }

    // Package-visible entry to the private constructor.
    AutoBootViewHolder(AutoBootManagerActivity activity, byte marker) {
        this(activity);
    }
}
