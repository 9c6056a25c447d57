/*
 * Identifies a vendor ROM, first by a vendor system property and then by the device manufacturer.
 * It returns an upper-case label, or an empty string when nothing matches.
 */
package com.beldara.twgame.sdk.internal;

import android.os.Build;
import android.text.TextUtils;

public class RomUtils {
    private static final String[][] ROM_PROPERTIES = {
            {"MIUI", "ro.miui.ui.version.name"},
            {"EMUI", "ro.build.version.emui"},
            {"VIVO", "ro.vivo.os.version"},
            {"OPPO", "ro.build.version.opporom"},
            {"SMARTISAN", "ro.smartisan.version"},
            {"LETV", "ro.letv.release.version"}
    };
    private static final String[] ROM_MANUFACTURERS = {"QIKU", "COOLPAD", "ZTE", "LENOVO"};

    public static String getRomType() {
        // Properties are checked in array order and the first non-empty one wins, so a device
        // exposing two of them gets the label of the earlier row.
        for (String[] rom : ROM_PROPERTIES) {
            if (!TextUtils.isEmpty(SystemPropertyUtils.getProperty(rom[1]))) {
                return rom[0];
            }
        }
        // The manufacturer is matched by substring after upper-casing; for example "zte" becomes
        // "ZTE" and matches. Only an exact "360" maps to QIKU.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toUpperCase();
        for (String rom : ROM_MANUFACTURERS) {
            if (manufacturer.contains(rom)) {
                return rom;
            }
        }
        return "360".equals(manufacturer) ? "QIKU" : "";
    }

    /**
     * stock ROMs before M grant the overlay app-op to every app, so its answer tells nothing
     */
    public static boolean isOpCheckUnreliable() {
        // True only when getRomType finds no known ROM.
        return TextUtils.isEmpty(getRomType());
    }

    public static boolean isAndroidOOrLater() {
        // O is API level 26.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
