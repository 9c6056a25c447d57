/*
 * Starts a settings component named by fixed package and nested class name, so it only resolves on
 * devices that ship that class.
 */
package com.beldara.twgame.sdk.internal;

import android.content.Context;
import android.content.Intent;

public class QikuPermission extends IntentLauncher {

    public static void openOverlaySettings(Context context) {
        startOrShowUnsupported(new Intent().setClassName("com.android.settings",
                "com.android.settings.Settings$OverlaySettingsActivity"), context);
    }
}
