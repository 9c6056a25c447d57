/*
 * Pages login-channel grids for a ViewPager, using each NSGridView itself as the page key.
 * refreshData swaps in a new list, and every page is rebuilt on the next layout.
 */
package com.beldara.twgame.sdk.function.account.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.beldara.twgame.sdk.widget.NSGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录渠道的分页，每页一个 NSGridView
 */
public class LoginChoiceChannelPagerAdapter extends PagerAdapter {
    private List<NSGridView> pages = new ArrayList<>();

    public void refreshData(List<NSGridView> pages) {
        // The caller's list is kept by reference, so changing it later changes what the pager
        // shows.
        this.pages = pages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so the key and the view are the same object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and re-create every page after
        // notifyDataSetChanged, so grids from an earlier refresh are not left showing.
        return POSITION_NONE;
    }
}
