package com.beldara.twgame.sdk.internal;

public class Logger {
    private static final String TAG = "GameSDK";

    public static void logVerbose(String message) {
    }

    public static void logDebug(String message) {
        logDebug(TAG, "" + message);
    }

    public static void logInfo(String message) {
    }

    public static void logError(String message) {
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
