/*
 * Animates a page switch. start runs a 0-to-1 float animation for 250 ms and sends each frame to
 * the callback as a new IndicatorState. setProgress can also be called directly to report a given
 * progress, and stop cancels the running animation.
 */
package com.beldara.twgame.sdk.internal;

import android.animation.ValueAnimator;

/**
 * 选中页切换时的渐变动画，每一帧通过 Callback 报告状态
 */
public class IndicatorAnimator {
    private static final long DURATION = 250;

    private final Indicator indicator;
    private final IndicatorModule.Callback callback;
    private ValueAnimator animator;

    public IndicatorAnimator(Indicator indicator, IndicatorModule.Callback callback) {
        this.indicator = indicator;
        this.callback = callback;
    }

    public void start() {
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public void setProgress(float progress) {
        callback.onIndicatorStateChanged(new IndicatorState(progress));
    }

    public void stop() {
        // When no animation has been started, stop does nothing.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
