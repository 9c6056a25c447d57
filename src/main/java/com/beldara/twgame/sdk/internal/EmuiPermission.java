/*
 * Starts a system manager component named by fixed package and class, which only resolves where
 * that component exists; failure is left to startOrShowUnsupported.
 */
package com.beldara.twgame.sdk.internal;

import android.content.Context;
import android.content.Intent;

public class EmuiPermission extends IntentLauncher {

    public static void openOverlaySettings(Context context) {
        startOrShowUnsupported(new Intent().setClassName("com.huawei.systemmanager",
                "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity"), context);
    }
}
