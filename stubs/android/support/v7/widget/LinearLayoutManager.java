// Stand-in for the support library's android.support.v7.widget.LinearLayoutManager: the vertical list of the
// RecyclerView stand-in, answering which items show in the scrolled window.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }

    public int findLastVisibleItemPosition() {
        RecyclerView view = recyclerView;
        if (view == null) {
            return RecyclerView.NO_POSITION;
        }
        int top = view.getScrollY() + view.getPaddingTop();
        int bottom = view.getScrollY() + view.getHeight() - view.getPaddingBottom();
        for (int i = view.getChildCount() - 1; i >= 0; i--) {
            View child = view.getChildAt(i);
            if (child.getVisibility() != View.GONE && child.getTop() < bottom && child.getBottom() > top) {
                // A child index here, not the adapter position the support class returns.
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }
}
