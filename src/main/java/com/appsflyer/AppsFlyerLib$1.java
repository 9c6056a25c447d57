package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$1 implements s.b {

    private AppsFlyerLib ॱ;

    private Map ˏ;

    private WeakReference ˋ;

    AppsFlyerLib$1(AppsFlyerLib lib, Map map, WeakReference reference) {
        ॱ = lib;
        ˏ = map;
        ˋ = reference;
    }

    @Override
    public final void ॱ(Map<String, String> map) {
        for (String s : map.keySet()) {
            ˏ.put(s, map.get(s));
        }
        ˋ(ˏ);
        AppsFlyerLib.access$5000(ˏ);
    }

    @Override
    public final void ॱ(String reason) {
        if (AppsFlyerLib.ˏॱ != null) {
            ˋ(ˏ);
            AppsFlyerLib.ˏॱ.onAttributionFailure(reason);
        }
    }

    private void ˋ(Map<String, String> map) {
        if (ˋ.get() != null) {
            String jsonStr = new JSONObject(map).toString();
            AppsFlyerLib.access$3400((Context) ˋ.get(), "deeplinkAttribution", jsonStr);
        }
    }
}
