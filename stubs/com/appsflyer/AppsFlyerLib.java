// Stand-in for AppsFlyer's com.appsflyer.AppsFlyerLib: only what AppsFlyerLib$1 (src/main/java) uses - the
// conversion listener field and the two accessors. It holds no anonymous class, so that javac's first one would
// not be named AppsFlyerLib$1.
package com.appsflyer;

import android.content.Context;

import java.util.Map;

public class AppsFlyerLib {

    static final String PREFS_NAME = "appsflyer-data";

    /** The app's conversion listener (ˏॱ as in the SDK). */
    static AppsFlyerConversionListener ˏॱ;

    /** Hands the deep-link attribution data to the conversion listener. */
    static void access$5000(Map<String, String> map) {
        if (ˏॱ != null) {
            ˏॱ.onAppOpenAttribution(map);
        }
    }

    /** Keeps a value in AppsFlyer's preferences. */
    static void access$3400(Context context, String key, String value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
