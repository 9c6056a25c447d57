package com.beldara.twgame.sdk.internal;

public class Logger {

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
    }
}
