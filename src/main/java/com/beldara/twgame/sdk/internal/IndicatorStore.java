/*
 * Keeps one Indicator for its whole life, plus the latest IndicatorState, which stays null until
 * updateState is first called.
 */
package com.beldara.twgame.sdk.internal;

/**
 * 保存指示器和它当前的动画状态
 */
public class IndicatorStore {
    private final Indicator indicator = new Indicator();
    private IndicatorState state;

    public Indicator getIndicator() {
        return indicator;
    }

    public IndicatorState getState() {
        return state;
    }

    public void updateState(IndicatorState state) {
        this.state = state;
    }
}
