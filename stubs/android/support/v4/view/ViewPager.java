// Stand-in for the support library's android.support.v4.view.ViewPager: a plain ViewGroup that instantiates every
// page of its PagerAdapter and shows the current one (no touch paging; pages change through setCurrentItem).
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the current page is visible and pages change at once, with no swipe or smooth scroll,
 * whereas the real ViewPager keeps nearby pages beside it and animates between them.
 */
public class ViewPager extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private final List<Object> items = new ArrayList<>();
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };

    private PagerAdapter adapter;
    private int currentItem;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
            destroyFrom(0);
        }
        adapter = newAdapter;
        currentItem = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            populate();
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    /**
     * The real setCurrentItem(int) smooth-scrolls when a layout has already happened; here the
     * page jumps at once and listeners get a single onPageScrolled with offset 0.
     */
    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != currentItem;
        currentItem = item;
        showCurrent();
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageScrolled(item, 0f, 0);
            if (changed) {
                listener.onPageSelected(item);
            }
        }
    }

    // every page is kept, so there is no offscreen limit to apply
    public void setOffscreenPageLimit(int limit) {
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    private void populate() {
        int count = adapter.getCount();
        adapter.startUpdate(this);
        for (int i = items.size(); i < count; i++) {
            items.add(adapter.instantiateItem(this, i));
        }
        adapter.finishUpdate(this);
        showCurrent();
    }

    private void destroyFrom(int first) {
        adapter.startUpdate(this);
        for (int i = items.size() - 1; i >= first; i--) {
            adapter.destroyItem(this, i, items.remove(i));
        }
        adapter.finishUpdate(this);
    }

    private void dataSetChanged() {
        int count = adapter.getCount();
        int first = Math.min(items.size(), count);
        for (int i = 0; i < first; i++) {
            // Only POSITION_NONE is honored: every page from the first one found onward is
            // destroyed and made again, while the real ViewPager also moves pages to the new index
            // getItemPosition returns.
            if (adapter.getItemPosition(items.get(i)) == PagerAdapter.POSITION_NONE) {
                first = i;
                break;
            }
        }
        destroyFrom(first);
        int selected = Math.max(0, Math.min(currentItem, count - 1));
        boolean changed = selected != currentItem;
        currentItem = selected;
        populate();
        if (changed) {
            for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                listener.onPageSelected(selected);
            }
        }
    }

    private void showCurrent() {
        for (int i = 0; i < getChildCount(); i++) {
            showIfCurrent(getChildAt(i));
        }
    }

    private void showIfCurrent(View child) {
        boolean current = adapter != null && currentItem < items.size()
                && adapter.isViewFromObject(child, items.get(currentItem));
        child.setVisibility(current ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        showIfCurrent(child);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
            }
        }
    }
}
