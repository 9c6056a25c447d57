/*
 * Builds the customer-service screen: a header with a back button and two tabs, new feedback and
 * feedback history, backed by a ViewPager. Tapping a tab moves the pager to that position.
 * setupPages creates both page fragments once and links them: after FeedbackFragment reports a
 * refresh, the history page reloads from page 1. The data lifecycle hooks are left empty because
 * each page loads its own data.
 */
package com.beldara.twgame.sdk.function.feedback.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.beldara.twgame.sdk.R;
import com.beldara.twgame.sdk.function.BaseFragment;
import com.beldara.twgame.sdk.function.feedback.FeedbackActivity;
import com.beldara.twgame.sdk.function.feedback.adapter.FeedbackIndexPageAdapter;
import com.beldara.twgame.sdk.internal.DialogHelper;
import com.beldara.twgame.sdk.widget.HeaderView;
import com.beldara.twgame.sdk.widget.toptabview.TopTabView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the header's click listener so that the left header button can trigger back navigation.
 */
public class FeedbackIndexFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = FeedbackIndexFragment.class.getSimpleName();

    private HeaderView header;
    private TopTabView tabView;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private DialogHelper dialogHelper;
    private FeedbackIndexPageAdapter pagerAdapter;

    private FeedbackFragment feedbackFragment;
    private FeedbackHistoryFragment historyFragment;

    private FeedbackActivity activity;

    @Override
    protected int initLayoutId() {
        activity = (FeedbackActivity) getActivity();
        return R.layout.tw_fragment_feedback_index;
    }

    @Override
    protected void initView(View contentView) {
        header = (HeaderView) contentView.findViewById(R.id.header_feedback_index);
        // Passes this fragment as the header's click handler; onClick reacts only to header_left.
        header.setup(R.string.tw_title_customer_service, this);
        tabView = (TopTabView) contentView.findViewById(R.id.ttv_feedback);
        viewPager = (ViewPager) contentView.findViewById(R.id.vp_feedback);
        dialogHelper = new DialogHelper(mContext);
        // The title order must match the fragments order in setupPages, because a tab position is
        // used directly as the pager index.
        tabView.setTitles(new String[] { getString(R.string.tw_title_feedback),
                getString(R.string.tw_title_feedback_history) });
        tabView.setOnItemClickListener(new TopTabView.TabClickListener() {
            @Override
            public void onTabClick(int position) {
                viewPager.setCurrentItem(position);
            }
        });
        setupPages();
        tabView.setCurrentItem(0);
    }

    @Override
    protected void initBundle() {
    }

    @Override
    protected void requestData() {
    }

    @Override
    protected void refreshData() {
    }

    @Override
    public void onBackPressed() {
        activity.onBackPressed();
    }

    private void setupPages() {
        fragments = new ArrayList<>();
        feedbackFragment = new FeedbackFragment();
        historyFragment = new FeedbackHistoryFragment();
        feedbackFragment.setOnRefreshListener(new FeedbackFragment.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging before reloading so the history list starts again from its first
                // page.
                historyFragment.page = 1;
                historyFragment.requestData();
            }
        });
        fragments.add(feedbackFragment);
        fragments.add(historyFragment);
        // Pages are managed by the activity's FragmentManager, not a child manager.
        pagerAdapter = new FeedbackIndexPageAdapter(getActivity().getSupportFragmentManager(), fragments);
        // The limit equals the page count (2), so neither page is torn down when the other is
        // selected, and the history fragment's views stay in place for the refresh callback.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.header_left) {
            onBackPressed();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses any dialog shown through the helper once the view is gone.
        if(dialogHelper != null) {
            dialogHelper.dismiss();
        }
    }
}
