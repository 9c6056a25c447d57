/*
 * Title bar that inflates its layout into itself and keeps the back, title and right views it
 * finds there. Callers set the title and one click listener for the back view, and with
 * setTitleWithClose for the right view too.
 */
package com.beldara.twgame.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldara.twgame.sdk.R;

/**
 * 页面标题栏：左侧返回键 header_left，标题，右侧关闭键 header_iv_right
 */
public class HeaderView extends LinearLayout {
    private View headerLeft;
    private TextView headerTitle;
    private View headerRight;

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this view makes the layout its children, so the lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.tw_view_header, this, true);
        headerLeft = findViewById(R.id.header_left);
        headerTitle = (TextView) findViewById(R.id.header_title);
        headerRight = findViewById(R.id.header_iv_right);
    }

    public void setup(int titleRes, OnClickListener listener) {
        setup(getContext().getString(titleRes), listener);
    }

    public void setup(String title, OnClickListener listener) {
        headerTitle.setText(title);
        headerLeft.setOnClickListener(listener);
    }

    /**
     * One listener serves both views, so it has to check which view was clicked.
     */
    public void setTitleWithClose(int titleRes, OnClickListener listener) {
        setup(titleRes, listener);
        headerRight.setVisibility(VISIBLE);
        headerRight.setOnClickListener(listener);
    }

    public void setHeaderTitle(String title) {
        headerTitle.setText(title);
    }

    public View getHeaderLeft() {
        return headerLeft;
    }
}
