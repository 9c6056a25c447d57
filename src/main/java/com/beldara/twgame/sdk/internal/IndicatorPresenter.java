/*
 * Forms a loop between state changes and the store: the controller gets this presenter as its
 * callback, so each reported state updates the store and then notifies the optional listener.
 */
package com.beldara.twgame.sdk.internal;

import android.support.annotation.Nullable;

/**
 * 整合指示器（Indicator）与控制器（IndicatorController），并对IndicatorStore进行管理。
 * 当状态发生变化时会收到回调onIndicatorStateChanged，并将更新IndicatorStore，
 * 然后通知自己的监听者IndicatorListener
 */
public class IndicatorPresenter implements IndicatorModule.Callback {
    private IndicatorStore indicatorStore;
    private IndicatorController indicatorController;
    private IndicatorListener listener;

    /**
     * The store is created first because the controller is built on the store's Indicator.
     * listener may be null.
     */
    public IndicatorPresenter(@Nullable IndicatorListener listener) {
        this.listener = listener;
        this.indicatorStore = new IndicatorStore();
        this.indicatorController = new IndicatorController(indicatorStore.getIndicator(), this);
    }

    public IndicatorController getIndicatorController() {
        return indicatorController;
    }

    public Indicator getIndicator() {
        return indicatorStore.getIndicator();
    }

    public IndicatorStore getIndicatorStore() {
        return indicatorStore;
    }

    @Override
    public void onIndicatorStateChanged(@Nullable IndicatorState state) {
        // The store is updated before the listener runs, so a listener reading getIndicatorStore
        // sees the new state. A null state goes to updateState as is.
        indicatorStore.updateState(state);
        if (listener != null) {
            listener.onIndicatorUpdated();
        }
    }

    public interface IndicatorListener {
        void onIndicatorUpdated();
    }
}
