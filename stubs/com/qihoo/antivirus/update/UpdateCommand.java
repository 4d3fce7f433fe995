/*
 * Stand-in for UpdateCommand of the 360 antivirus engine (which can't be had): no update server;
 * the virus database is the local RiskList, which an update reads again. A partner's update needs
 * its cid. 0 means done.
 */
package com.qihoo.antivirus.update;

import android.content.Context;

import com.qihoo.security.services.RiskList;

import java.util.HashMap;

public final class UpdateCommand {

    private UpdateCommand() {
    }

    public static int startUpdate(Context context, int type, String version, HashMap params) {
        if (params == null || params.get("cid") == null) {
            return -1;
        }
        return RiskList.reload() ? 0 : -1;
    }
}
