/*
 * Holds a page indicator's page count and selected page, and remembers the previously selected
 * page for the switch animation.
 */
package com.beldara.twgame.sdk.internal;

/**
 * 页面指示器的数据：页数、当前页、上一页
 */
public class Indicator {
    private int count;
    private int selectedPosition;
    private int lastSelectedPosition;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Moves the old value into lastSelectedPosition: selecting 2 after 0 leaves last 0 and
        // selected 2, while selecting the same page makes the two equal.
        this.lastSelectedPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
    }

    public int getLastSelectedPosition() {
        return lastSelectedPosition;
    }
}
