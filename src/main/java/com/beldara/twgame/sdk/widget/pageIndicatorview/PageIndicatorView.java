/*
 * Draws one density-scaled dot per page, blending the selected dot toward white and the previously
 * selected one back. Count and selection live in the presenter's Indicator. setSelection restarts
 * the presenter's controller, onIndicatorUpdated only invalidates, and onDraw reads the progress
 * from the presenter's store.
 */
package com.beldara.twgame.sdk.widget.pageIndicatorview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.beldara.twgame.sdk.internal.Indicator;
import com.beldara.twgame.sdk.internal.IndicatorPresenter;
import com.beldara.twgame.sdk.internal.IndicatorState;

/**
 * ViewPager 的圆点页面指示器，当前页为实心白点，切换时渐变
 */
public class PageIndicatorView extends View implements IndicatorPresenter.IndicatorListener {
    private static final int UNSELECTED_COLOR = 0x66FFFFFF;
    private static final int SELECTED_COLOR = Color.WHITE;

    private final IndicatorPresenter presenter = new IndicatorPresenter(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // A radius of 3 dp and a gap of 8 dp, so at density 2 the dots are 12 px wide with 16 px
        // between them.
        radius = 3 * density;
        spacing = 8 * density;
    }

    public void setViewPager(ViewPager viewPager) {
        // Without an adapter the count is left as it was.
        if (viewPager.getAdapter() != null) {
            setCount(viewPager.getAdapter().getCount());
        }
    }

    public void setCount(int count) {
        Indicator indicator = presenter.getIndicator();
        indicator.setCount(count);
        // Keeps the selection in range: shrinking from 5 pages to 3 with page 4 selected moves the
        // selection to page 0.
        if (indicator.getSelectedPosition() >= count) {
            indicator.setSelectedPosition(0);
        }
        requestLayout();
        invalidate();
    }

    public void setSelection(int position) {
        presenter.getIndicator().setSelectedPosition(position);
        presenter.getIndicatorController().restart();
    }

    @Override
    public void onIndicatorUpdated() {
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = presenter.getIndicator().getCount();
        // With 3 pages at density 2 this is 3 * 12 + 2 * 16 = 68 px plus padding. Math.max stops
        // zero pages from giving a negative gap.
        int width = (int) (count * 2 * radius + Math.max(count - 1, 0) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Indicator indicator = presenter.getIndicator();
        IndicatorState state = presenter.getIndicatorStore().getState();
        // Before any state exists, progress 1 shows the selected dot fully white and the last one
        // fully translucent.
        float progress = state == null ? 1f : state.getProgress();
        int count = indicator.getCount();
        float left = (getWidth() - (count * 2 * radius + Math.max(count - 1, 0) * spacing)) / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            float fraction = 0f;
            // At progress 0.25 the new dot is a quarter of the way to white and the old one three
            // quarters of the way. If both positions are the same, this first branch wins.
            if (i == indicator.getSelectedPosition()) {
                fraction = progress;
            } else if (i == indicator.getLastSelectedPosition()) {
                fraction = 1f - progress;
            }
            paint.setColor(blend(UNSELECTED_COLOR, SELECTED_COLOR, fraction));
            canvas.drawCircle(left + radius + i * (2 * radius + spacing), y, radius, paint);
        }
    }

    /**
     * Interpolates each channel linearly and truncates: alpha from 0x66 to 0xFF at 0.5 is 102 +
     * 153 * 0.5 = 178.5, stored as 178.
     */
    private int blend(int from, int to, float fraction) {
        return Color.argb(
                (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction),
                (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction));
    }
}
