/*
 * Starts a safety-center component by fixed package and class name, which only resolves on devices
 * that ship that component.
 */
package com.beldara.twgame.sdk.internal;

import android.content.Context;
import android.content.Intent;

public class OppoPermission extends IntentLauncher {

    public static void openOverlaySettings(Context context) {
        startOrShowUnsupported(new Intent().setClassName("com.coloros.safecenter",
                "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity"), context);
    }
}
