/*
 * Holds the shared helpers that open a settings screen from an Intent, falling back to a short
 * toast when no activity on the device can handle it. Subclasses that open overlay settings build
 * their Intent and call startOrShowUnsupported.
 */
package com.beldara.twgame.sdk.internal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class IntentLauncher {
    public static final String unsupportedMessage = "無法自動開啟權限設定頁面，請手動設定";

    public static void prepare(Context context) {

    }

    /**
     * A null intent, or an intent with no activity matching MATCH_DEFAULT_ONLY, counts as
     * unresolvable, so startActivity is not called with it.
     */
    protected static boolean canResolve(Intent intent, Context context) {
        return intent != null
                && context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    protected static boolean startIfResolvable(Intent intent, Context context) {
        boolean startIntent = false;
        if (canResolve(intent, context)) {
            // setFlags replaces all existing flags with NEW_TASK, which lets the launch work from
            // a non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            startIntent = true;
        }

        return startIntent;
    }

    protected static void startOrShowUnsupported(Intent intent, Context context) {
        if (!startIfResolvable(intent, context)) {
            showUnsupportedToast(context);
        }
    }

    /**
     * Shows unsupportedMessage, the fixed text asking the user to set the permission by hand.
     */
    protected static void showUnsupportedToast(Context context) {
        Toast.makeText(context, IntentLauncher.unsupportedMessage, Toast.LENGTH_SHORT).show();
    }
}
