/*
 * Opens the platform screen where the user lets this app draw over other apps; the package: URI
 * targets this app's own entry.
 */
package com.beldara.twgame.sdk.internal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AndroidOPermission extends IntentLauncher {

    public static void openOverlaySettings(Context context) {
        startOrShowUnsupported(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName())), context);
    }
}
