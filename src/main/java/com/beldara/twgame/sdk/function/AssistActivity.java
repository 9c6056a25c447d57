/*
 * Hosts an ActivityCallbackHandler that a caller registers through setPendingHandler before
 * starting this activity. onCreate takes over that pending handler and attaches itself to it.
 * onActivityResult forwards each result to the handler and finishes once the handler returns true.
 */
package com.beldara.twgame.sdk.function;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.beldara.twgame.sdk.internal.ActivityCallbackHandler;

public class AssistActivity extends Activity {

    private static ActivityCallbackHandler pendingHandler;

    private ActivityCallbackHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a registered handler there is nothing to serve, so the activity closes at once.
        if (pendingHandler == null) {
            finish();
        } else {
            handler = pendingHandler;
            // Clearing the static slot lets each registered handler serve only one launch and
            // stops the static field from holding on to it.
            pendingHandler = null;
            handler.attach(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (handler.handleActivityResult(this, requestCode, resultCode, data)) {
            finish();
        }
    }

    public static void setPendingHandler(ActivityCallbackHandler handler) {
        pendingHandler = handler;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
