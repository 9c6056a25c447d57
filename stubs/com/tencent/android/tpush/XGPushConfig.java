// Stand-in for Tencent XG push's com.tencent.android.tpush.XGPushConfig: keeps each setting in memory
// (XGPushConfig.settings: "debug", "otherPush", "fcmPush", "accessId", "accessKey", "miPushAppId", ...).
package com.tencent.android.tpush;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Each setter stores its value in the static settings map and ignores the Context, so nothing here
 * reaches the push service.
 */
public class XGPushConfig {

    public static final Map<String, Object> settings = Collections.synchronizedMap(new HashMap<>());

    public static void enableDebug(Context context, boolean debug) {
        settings.put("debug", debug);
    }

    public static void enableOtherPush(Context context, boolean enable) {
        settings.put("otherPush", enable);
    }

    public static void enableFcmPush(Context context, boolean enable) {
        settings.put("fcmPush", enable);
    }

    public static void setAccessId(Context context, long accessId) {
        settings.put("accessId", accessId);
    }

    public static void setAccessKey(Context context, String accessKey) {
        settings.put("accessKey", accessKey);
    }

    public static void setMiPushAppId(Context context, String appId) {
        settings.put("miPushAppId", appId);
    }

    public static void setMiPushAppKey(Context context, String appKey) {
        settings.put("miPushAppKey", appKey);
    }

    public static void setMzPushAppId(Context context, String appId) {
        settings.put("mzPushAppId", appId);
    }

    public static void setMzPushAppKey(Context context, String appKey) {
        settings.put("mzPushAppKey", appKey);
    }
}
