/*
 * Shows the user's earlier feedback submissions as a paged list, with pull-to-refresh and
 * load-more when the list is scrolled to the bottom. initView wires the views and shows the
 * spinner, and initBundle then either shows records already held or asks for the first page.
 * requestData asks the host activity's FeedbackApi for page number `page` of `pageSize` items. A
 * successful callback stores that page in records and passes it to the adapter with the page
 * number; a failed one steps `page` back. The refresh spinner doubles as the in-flight flag that
 * keeps load-more from starting a second request.
 */
package com.beldara.twgame.sdk.function.feedback.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldara.twgame.sdk.ICallback;
import com.beldara.twgame.sdk.R;
import com.beldara.twgame.sdk.function.BaseFragment;
import com.beldara.twgame.sdk.function.feedback.FeedbackActivity;
import com.beldara.twgame.sdk.function.feedback.adapter.FeedbackHistoryAdapter;
import com.beldara.twgame.sdk.internal.FeedbackApi;
import com.beldara.twgame.sdk.internal.LoginCache;
import com.beldara.twgame.sdk.internal.ReportListItem;
import com.beldara.twgame.sdk.internal.ToastUtil;

import java.util.List;

/**
 * 历史提交记录界面
 */
public class FeedbackHistoryFragment extends BaseFragment {
    /**
     * onDestroyView passes this tag to cancelRequests.
     */
    public static final String TAG = FeedbackHistoryFragment.class.getSimpleName();

    // Loadmore 的相关标记
    public int page = 1;
    /**
     * Also the full-page threshold for load-more. With 10, a page of 10 items allows another
     * request and a page of 7 does not. `page` is public because FeedbackIndexFragment resets it
     * to 1 from outside.
     */
    public int pageSize = 10;

    /**
     * Holds only the most recently returned page, not everything loaded so far, and is replaced on
     * each success. It stays null until the first success.
     */
    private List<ReportListItem> records;

    private RecyclerView recyclerView;
    private FeedbackHistoryAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private FeedbackActivity activity;
    private FeedbackApi feedbackApi;

    @Override
    protected int initLayoutId() {
        // The cast requires the host to be a FeedbackActivity; any other host throws
        // ClassCastException here.
        activity = (FeedbackActivity) getActivity();
        return R.layout.tw_fragment_feedback_history;
    }

    @Override
    protected void initView(View contentView) {
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.srl_feedback_history);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_feedback_history);

        // itemListener is a field initializer, so it is already set before initView runs and is
        // safe to pass here.
        adapter = new FeedbackHistoryAdapter(mContext, itemListener);

        refreshLayout.setOnRefreshListener(refreshListener);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checks only when scrolling has stopped, so one fling triggers at most one load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 计算最后一个可见的item的位置
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    int totalItemCount = layoutManager.getItemCount();

                    // 判断是否滚动到底部，且当前不在刷新中，且上一页是满页（可能还有更多）
                    if (lastVisibleItem >= totalItemCount - 1 && !refreshLayout.isRefreshing() && records != null && records.size() >= pageSize) {
                        // Incremented before the request; the failure branch of the callback rolls
                        // it back.
                        page++;
                        adapter.showFooter(true, mContext.getString(R.string.tw_loading));
                        requestData();
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.tw_tab_selected));
        // Shows the spinner before initBundle starts the first request.
        refreshLayout.setRefreshing(true);
    }

    @Override
    protected void initBundle() {
        // Records outlive the view, so when only the view is rebuilt the cached page is shown
        // again without a network call.
        if (records != null) {
            refreshData();
        } else {
            requestData();
        }
    }

    @Override
    protected void requestData() {
        // Setting this before the call also blocks the scroll listener from starting another load.
        refreshLayout.setRefreshing(true);
        feedbackApi = activity.getFeedbackInterface();
        feedbackApi.loadFeedbackHistory(mContext, pageSize, page, LoginCache.getInstance().getSetting().getGameId(), new ICallback() {
            @Override
            public void onCallback(int code, String message, Object data) {
                // A null data passes this cast and is treated as a failure below.
                handleFeedbackHistory(code, message, (List<ReportListItem>) data);
            }

            public void handleFeedbackHistory(int code, String message, List<ReportListItem> data) {
                refreshLayout.setRefreshing(false);
                if (code == 0 && data != null) {
                    records = data;
                    refreshData();
                } else {
                    // Undoes the load-more increment. For example, a failed page 3 returns to 2,
                    // while page 1 stays at 1 instead of dropping to 0.
                    page = Math.max(1, page - 1);
                    adapter.hideFooter();
                    ToastUtil.show(mContext, message);
                }
            }
        });
    }

    @Override
    protected void refreshData() {
        // Gives the adapter the page number together with that page's records.
        adapter.setItems(page, records);
        adapter.hideFooter();
    }

    @Override
    public void onBackPressed() {
        activity.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null until requestData has run once, so there is nothing to cancel.
        if(feedbackApi != null) {
            feedbackApi.cancelRequests(TAG);
        }
    }

    // 事件处理
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh always starts again from the first page.
            page = 1;
            adapter.hideFooter();
            requestData();
        }
    };

    private FeedbackHistoryAdapter.OnItemClickListener itemListener = new FeedbackHistoryAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(ReportListItem reportInfo) {
            // Opens the detail screen for the tapped report's id, passing this fragment to the
            // helper.
            activity.getFeedbackFragmentHelper().showFeedbackDetail(FeedbackHistoryFragment.this, reportInfo.getReportId());
        }
    };
}
