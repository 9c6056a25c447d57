/*
 * Records, in a lazily created singleton, that SDK initialization has happened. The flag is held
 * only in memory, so it starts out false in each new process.
 */
package com.beldara.twgame.sdk.internal;

import android.content.Context;

public class InitStatusManager {

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile InitStatusManager instance;

    private boolean initialized;

    public static InitStatusManager getInstance() {
        if (instance == null) {
            synchronized (InitStatusManager.class) {
                if (instance == null) {
                    instance = new InitStatusManager();
                }
            }
        }
        return instance;
    }

    public void saveInitState(Context context) {
        initialized = true;
    }
}
