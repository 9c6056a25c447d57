/*
 * Turns a purchases-updated broadcast into a call on the listener given at construction, ignoring
 * the intent contents; with a null listener it does nothing.
 */
package com.beldara.twgame.sdk.function.payment.google;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Google Play 的购买变更广播 (com.android.vending.billing.PURCHASES_UPDATED)，转给监听器
 */
public class IabBroadcastReceiver extends BroadcastReceiver {

    public interface BroadcastListener {
        void onBroadcastReceived();
    }

    private final BroadcastListener listener;

    public IabBroadcastReceiver(BroadcastListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onBroadcastReceived();
        }
    }
}
