/*
 * Holds SDK version constants and chooses the API and payment base URLs. A JVM system property
 * overrides each URL; otherwise IS_TEST picks the stage or production host.
 */
package com.beldara.twgame.sdk.internal;

public class SdkConfig {
    public static final int SDK_VERSION_CODE = 11;
    public static final String SDK_VERSION_NAME = "2.0.0";
    public static final boolean IS_DEBUG = false;
    public static final boolean IS_TEST = false;
    private static final String API_HOST = "https://api.gamesdk.example";
    private static final String PAY_HOST = "https://pay.gamesdk.example";
    private static final String API_STAGE_HOST = "https://apistage.gamesdk.example";
    private static final String PAY_STAGE_HOST = "https://paystage.gamesdk.example";

    public SdkConfig() {

    }

    public static String getApiHost() {

        // With IS_TEST false this yields API_HOST unless the me2game.api.host property is set.
        return System.getProperty("me2game.api.host", IS_TEST ? API_STAGE_HOST : API_HOST);
    }

    public static final String getPayHost() {

        return System.getProperty("me2game.pay.host", IS_TEST ? PAY_STAGE_HOST : PAY_HOST);
    }

}
