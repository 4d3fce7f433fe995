/*
 * Outcomes of the version check, reported from VersionCheckCallback and its dialog listeners.
 */
package com.melrerex.hbx.util;

public interface UpdateCallback {
    public void mustUpdate();

    public void updateErr();

    public void notNeedUpdate();
}
