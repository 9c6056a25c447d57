/*
 * Defines the callback through which animation frames are reported as IndicatorState.
 */
package com.beldara.twgame.sdk.internal;

/**
 * 指示器各部分之间的回调
 */
public interface IndicatorModule {

    interface Callback {
        void onIndicatorStateChanged(IndicatorState state);
    }
}
