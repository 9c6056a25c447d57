// Stand-in for AppsFlyer's obfuscated com.appsflyer.s: only its nested callback interface b, which
// AppsFlyerLib$1 (in src/main/java) implements: the deep-link attribution answer, data or failure reason.
package com.appsflyer;

import java.util.Map;

final class s {

    interface b {
        void ॱ(Map<String, String> map);

        void ॱ(String reason);
    }
}
