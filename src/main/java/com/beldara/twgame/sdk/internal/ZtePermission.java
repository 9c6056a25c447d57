/*
 * Hands the inherited startOrShowUnsupported a vendor permission-scanner intent with no extras, so
 * no package is named.
 */
package com.beldara.twgame.sdk.internal;

import android.content.Context;
import android.content.Intent;

public class ZtePermission extends IntentLauncher {

    public static void openOverlaySettings(Context context) {
        startOrShowUnsupported(
                new Intent("com.zte.heartyservice.intent.action.startActivity.PERMISSION_SCANNER"), context);
    }
}
