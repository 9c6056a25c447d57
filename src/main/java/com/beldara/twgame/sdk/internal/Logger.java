/*
 * Static logging facade under the tag GameSDK; every method has an empty body, so each call
 * returns without producing output.
 */
package com.beldara.twgame.sdk.internal;

public class Logger {
    private static final String TAG = "GameSDK";

    public Logger() {
    }

    public static void logError(String msg) {
    }

    public static void logInfo(String msg) {
    }

    public static void logWarn(String msg) {
    }

    public static void logVerbose(String msg) {
    }

    public static void logDebug(String msg) {
        // Prefixing an empty string turns a null msg into the text "null" before it is passed on.
        logDebug(TAG, "" + msg);
    }

    public static void logVerbose(String TAG, String message) {
    }

    public static void logDebug(String TAG, String message) {
    }

    public static void logInfo(String TAG, String message) {
    }

    public static void logError(String TAG, String message) {
    }
}
