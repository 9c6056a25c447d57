package com.beldara.twgame.sdk.internal;

/**
 * 切换动画的一帧：从 lastSelected 到 selected，进度 0..1
 */
public class IndicatorState {
    private final int selected;
    private final int lastSelected;
    private final float progress;

    public IndicatorState(int selected, int lastSelected, float progress) {
        this.selected = selected;
        this.lastSelected = lastSelected;
        this.progress = progress;
    }

    public int getSelected() {
        return selected;
    }

    public int getLastSelected() {
        return lastSelected;
    }

    public float getProgress() {
        return progress;
    }
}
