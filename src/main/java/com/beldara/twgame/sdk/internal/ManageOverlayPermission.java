/*
 * Opens this app's page in the system overlay permission settings through the platform's Settings
 * action.
 */
package com.beldara.twgame.sdk.internal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.lang.reflect.Field;

public class ManageOverlayPermission extends IntentLauncher {
    private static final String TAG = ManageOverlayPermission.class.getSimpleName();

    public static void openOverlaySettings(Context context) {
        try {
            // The action string is read through reflection from Settings, so if the field is
            // absent the exception path shows the unsupported toast.
            Field field = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
            Intent intent = new Intent(field.get(null).toString());
            // The package: URI narrows the settings screen to this app's own overlay switch.
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            startOrShowUnsupported(intent, context);
        } catch (Exception ex) {
            showUnsupportedToast(context);
        }
    }
}
