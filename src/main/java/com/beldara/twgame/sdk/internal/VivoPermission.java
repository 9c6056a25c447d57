/*
 * Hands the inherited startOrShowUnsupported a vendor permission-detail intent that carries this
 * app's package name under the extra "packagename".
 */
package com.beldara.twgame.sdk.internal;

import android.content.Context;
import android.content.Intent;

public class VivoPermission extends IntentLauncher {

    public static void openOverlaySettings(Context context) {
        startOrShowUnsupported(new Intent("permission.intent.action.softPermissionDetail")
                .putExtra("packagename", context.getPackageName()), context);
    }
}
