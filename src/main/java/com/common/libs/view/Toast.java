/*
 * Static helpers that show a platform toast centred on the screen for the short or long duration;
 * both go through showToast, which sets the duration again and the gravity before showing it.
 */
package com.common.libs.view;

import android.content.Context;
import android.view.Gravity;

public class Toast {

    private static void showToast(Context context, String message, int time) {

        android.widget.Toast toast = android.widget.Toast.makeText(context, message, time);

        toast.setDuration(time);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void shortToast(Context context, String message) {

        showToast(context, message, android.widget.Toast.LENGTH_SHORT);
    }

    public static void longToast(Context context, String message) {

        showToast(context, message, android.widget.Toast.LENGTH_LONG);
    }
}
