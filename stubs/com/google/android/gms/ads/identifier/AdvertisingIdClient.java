// Stand-in for Google Play services' com.google.android.gms.ads.identifier.AdvertisingIdClient: the advertising
// id is a UUID derived from the device's Android id (Settings.Secure.ANDROID_ID).
package com.google.android.gms.ads.identifier;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class AdvertisingIdClient {

    /**
     * Play services throws IllegalStateException when this runs on the main thread; this stub has
     * no thread check.
     */
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        String androidId = Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID);
        if (androidId == null || androidId.isEmpty()) {
            throw new IOException("The device has no Android id");
        }
        String id = UUID.nameUUIDFromBytes(("advertising:" + androidId).getBytes(StandardCharsets.UTF_8)).toString();
        return new Info(id);
    }

    public static final class Info {

        private final String advertisingId;

        public Info(String advertisingId) {
            this.advertisingId = advertisingId;
        }

        public String getId() {
            return advertisingId;
        }
    }
}
