/*
 * Sends an implicit action with this app's package name in the package extra, so whatever
 * component handles that action opens for this app.
 */
package com.beldara.twgame.sdk.internal;

import android.content.Context;
import android.content.Intent;

public class SmartisanPermission extends IntentLauncher {

    public static void openOverlaySettings(Context context) {
        startOrShowUnsupported(new Intent("com.smartisanos.security.action.SWITCHED_PERMISSIONS_NEW")
                .putExtra("package", context.getPackageName()), context);
    }
}
