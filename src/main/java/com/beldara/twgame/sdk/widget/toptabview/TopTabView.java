/*
 * Builds a horizontal row of equal-width text tabs from an array of titles. A click first marks
 * the tab through setCurrentItem and then passes its index to the listener, if one is set.
 * Unselected tabs get back the default text colours saved while the tabs were built.
 */
package com.beldara.twgame.sdk.widget.toptabview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldara.twgame.sdk.R;

/**
 * 顶部标签栏：每个标题一个标签，选中的标签以 tw_tab_selected 色显示
 */
public class TopTabView extends LinearLayout {
    private TabClickListener listener;
    private ColorStateList normalColors;

    public TopTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTitles(String[] titles) {
        // The old tabs are dropped, so the selection has to be set again with setCurrentItem after
        // a rebuild.
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 20, 0, 20);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position);
                    if (listener != null) {
                        listener.onTabClick(position);
                    }
                }
            });
            // Read from a new TextView before any colour change, so it holds the default colours
            // that setCurrentItem restores.
            normalColors = tab.getTextColors();
            // Zero width with weight 1 splits the row equally among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setCurrentItem(int position) {
        // A position outside the tab range, such as -1, leaves every tab unselected.
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            if (i == position) {
                tab.setTextColor(getResources().getColor(R.color.tw_tab_selected));
            } else {
                tab.setTextColor(normalColors);
            }
        }
    }

    public void setOnItemClickListener(TabClickListener listener) {
        this.listener = listener;
    }

    public interface TabClickListener {
        void onTabClick(int position);
    }
}
