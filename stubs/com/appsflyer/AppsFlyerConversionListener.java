// Stand-in for AppsFlyer's com.appsflyer.AppsFlyerConversionListener: the app's listener for attribution results.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
