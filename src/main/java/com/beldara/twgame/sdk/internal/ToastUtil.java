/*
 * Shows a short toast from a string, or from a string resource that is first resolved through the
 * given context.
 */
package com.beldara.twgame.sdk.internal;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }
}
