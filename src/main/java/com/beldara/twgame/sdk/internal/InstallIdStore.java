/*
 * Process-wide store that saves and reads one install id string in the private SharedPreferences
 * file SP_PLUGIN_VERSION.
 */
package com.beldara.twgame.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;

public class InstallIdStore {
    private static final String PREFS_NAME = "SP_PLUGIN_VERSION";
    private static final String KEY_INSTALL_ID = "install_id";

    /**
     * Marked volatile so that the double-checked lock in getInstance hands other threads a fully
     * built instance.
     */
    private volatile static InstallIdStore instance;
    /**
     * Set only in the constructor, from the first Context passed to getInstance; contexts passed
     * in later calls are ignored.
     */
    private static SharedPreferences preferences;

    public static InstallIdStore getInstance(Context context) {
        if (instance == null) {
            synchronized (InstallIdStore.class) {
                if (instance == null) instance = new InstallIdStore(context);
            }
        }
        return instance;
    }

    private InstallIdStore(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void saveInstallId(String value) {
        // commit() writes synchronously on the calling thread.
        preferences.edit().putString(KEY_INSTALL_ID, value).commit();
    }

    public String getInstallId() {
        // Returns the empty string, not null, until an id has been saved.
        return preferences.getString(KEY_INSTALL_ID, "");
    }
}
