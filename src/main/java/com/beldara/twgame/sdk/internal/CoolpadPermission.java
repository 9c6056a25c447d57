/*
 * Builds an explicit intent for a security app's screen by fixed package and class name, so it
 * only resolves on devices that ship that component.
 */
package com.beldara.twgame.sdk.internal;

import android.content.Context;
import android.content.Intent;

public class CoolpadPermission extends IntentLauncher {

    public static void openOverlaySettings(Context context) {
        startOrShowUnsupported(new Intent().setClassName("com.yulong.android.security",
                "com.yulong.android.seccenter.tabbarmain"), context);
    }
}
