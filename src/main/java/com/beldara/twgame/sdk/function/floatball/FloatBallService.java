/*
 * Started service that shows or removes the floating ball through the FloatBallController
 * singleton, chosen by the intent's action. A null intent or an empty action stops only that start
 * request. A non-empty action other than SHOW or HIDE does nothing. When the service is destroyed
 * it asks the controller to hide the ball.
 */
package com.beldara.twgame.sdk.function.floatball;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.beldara.twgame.sdk.internal.FloatBallController;

public class FloatBallService extends Service {
    public static final String ACTION_SHOW = "SHOW";
    public static final String ACTION_HIDE = "HIDE";

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it is driven only by start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // stopSelf(startId) stops the service only if no newer start request has arrived
            // since.
            stopSelf(startId);
            return super.onStartCommand(intent, flags, startId);
        }

        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            stopSelf(startId);
            return super.onStartCommand(intent, flags, startId);
        }

        if (ACTION_SHOW.equals(action)) {
            FloatBallController.getInstance(this).showFloatBall();
        } else if (ACTION_HIDE.equals(action)) {
            FloatBallController.getInstance(this).removeFloatBall();
        }
        // Returns the default restart mode of Service for every path.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls hideFloatBall here, a separate call from removeFloatBall used for ACTION_HIDE.
        FloatBallController.getInstance(this).hideFloatBall();
    }
}
