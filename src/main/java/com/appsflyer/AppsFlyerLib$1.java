/*
 * Implements both methods of s.b. The map-taking ॱ merges the received entries into
 * attributionData, stores the map as JSON under "deeplinkAttribution" through the weakly held
 * context, and passes it to AppsFlyerLib.access$5000. The String-taking ॱ stores the map unmerged
 * and forwards the reason.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$1 implements s.b {

    private AppsFlyerLib lib;

    private Map attributionData;

    private WeakReference contextRef;

    AppsFlyerLib$1(AppsFlyerLib lib, Map map, WeakReference reference) {
        this.lib = lib;
        attributionData = map;
        contextRef = reference;
    }

    /**
     * A received key that already exists overwrites the stored value, so the saved JSON holds the
     * newest entries.
     */
    @Override
    public final void ॱ(Map<String, String> map) {
        for (String s : map.keySet()) {
            attributionData.put(s, map.get(s));
        }
        saveDeepLinkAttribution(attributionData);
        AppsFlyerLib.access$5000(attributionData);
    }

    @Override
    public final void ॱ(String reason) {
        // When AppsFlyerLib.ˏॱ is null the failure is dropped: nothing is saved or forwarded.
        if (AppsFlyerLib.ˏॱ != null) {
            saveDeepLinkAttribution(attributionData);
            AppsFlyerLib.ˏॱ.onAttributionFailure(reason);
        }
    }

    /**
     * If the context has been garbage-collected, the save is skipped without error.
     */
    private void saveDeepLinkAttribution(Map<String, String> map) {
        if (contextRef.get() != null) {
            String jsonStr = new JSONObject(map).toString();
            AppsFlyerLib.access$3400((Context) contextRef.get(), "deeplinkAttribution", jsonStr);
        }
    }
}
