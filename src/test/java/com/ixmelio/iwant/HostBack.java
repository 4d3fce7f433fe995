package com.ixmelio.iwant;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * The Back key's default: on Android a screen that doesn't take the key finishes through its own
 * finish() (which may set its result first); Robolectric's marks it finished without calling it.
 */
@Implements(Activity.class)
public class HostBack extends ShadowActivity {

    @RealObject
    private Activity activity;

    @Implementation
    @Override
    protected void onBackPressed() {
        activity.finish();
    }
}
