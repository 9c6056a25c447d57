/*
 * Sends an implicit action with this app's package name as extra_pkgname, so the component
 * registered for that action opens for this app.
 */
package com.beldara.twgame.sdk.internal;

import android.content.Context;
import android.content.Intent;

public class MiuiPermission extends IntentLauncher {

    public static void openOverlaySettings(Context context) {
        startOrShowUnsupported(new Intent("miui.intent.action.APP_PERM_EDITOR")
                .putExtra("extra_pkgname", context.getPackageName()), context);
    }
}
