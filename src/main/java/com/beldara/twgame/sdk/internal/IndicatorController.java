/*
 * Forwards restart, progress and stop calls to an IndicatorAnimator built from the given Indicator
 * and callback.
 */
package com.beldara.twgame.sdk.internal;

import android.support.annotation.NonNull;

/**
 * Controller在Presenter中创建，由Presenter的getter返回，用于控制Indicator的动画。
 */
public class IndicatorController {
    private IndicatorAnimator animator;

    public IndicatorController(@NonNull Indicator indicator, @NonNull IndicatorModule.Callback callback) {
        animator = new IndicatorAnimator(indicator, callback);
    }

    /**
     * Stops before starting, so a running animation is halted before the new start.
     */
    public void restart() {
        if (animator != null) {
            animator.stop();
            animator.start();
        }
    }

    public void setProgress(float progress) {
        if (animator != null) {
            animator.setProgress(progress);
        }
    }

    public void stop() {
        if (animator != null) {
            animator.stop();
        }
    }
}
