/*
 * A GridView that measures itself to the full height of its content, so a parent that scrolls or
 * pages shows every row.
 */
package com.beldara.twgame.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的 GridView：按全部内容的高度测量，放在 ViewPager 的一页里
 */
public class NSGridView extends GridView {

    public NSGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits the size bits of a MeasureSpec, and
        // AT_MOST lets the grid report its full content height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
