/*
 * Immutable snapshot of one animation frame; IndicatorAnimator makes a new one for every progress
 * it reports.
 */
package com.beldara.twgame.sdk.internal;

/**
 * 切换动画的一帧：从 Indicator 的上一个选中位置到当前选中位置的进度 0..1
 */
public class IndicatorState {
    private final float progress;

    public IndicatorState(float progress) {
        this.progress = progress;
    }

    public float getProgress() {
        return progress;
    }
}
