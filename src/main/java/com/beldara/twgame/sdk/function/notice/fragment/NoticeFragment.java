/*
 * Lists notices of one category, chosen by the noticeType argument, in a paged RecyclerView. Pages
 * of 10 are fetched through the activity's shared NoticeApi. Pull-to-refresh resets to page 1, and
 * stopping a scroll at the last row moves to the next page and shows the loading footer. The
 * callback stores the response and merges its items into the adapter; on failure it steps the page
 * back and shows the message. Clicking a row asks the activity's fragment helper to open the
 * detail.
 */
package com.beldara.twgame.sdk.function.notice.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldara.twgame.sdk.ICallback;
import com.beldara.twgame.sdk.R;
import com.beldara.twgame.sdk.function.BaseFragment;
import com.beldara.twgame.sdk.function.notice.NoticeActivity;
import com.beldara.twgame.sdk.function.notice.adapter.NoticeAdapter;
import com.beldara.twgame.sdk.internal.Logger;
import com.beldara.twgame.sdk.internal.NewsItem;
import com.beldara.twgame.sdk.internal.NewsListResponse;
import com.beldara.twgame.sdk.internal.NoticeApi;
import com.beldara.twgame.sdk.internal.ToastUtil;

import java.util.List;

public class NoticeFragment extends BaseFragment {
	public static final String TAG = NoticeFragment.class.getSimpleName();
	public static final String BUNDLE_KEY_NOTICE_TYPE = "noticeType";

	private NoticeActivity activity;
	private NoticeApi noticeInterface;

	private SwipeRefreshLayout refreshLayout;
	private RecyclerView recyclerView;

	private NoticeAdapter adapter;
	/**
	 * Last successful response; refreshData reads its news list.
	 */
	private NewsListResponse listResult;

	/**
	 * Stays -1 until initBundle reads the category from the arguments.
	 */
	private int noticeType = -1;
	/**
	 * Page index starting at 1: each scroll load adds one, and each failed load past page 1 takes
	 * one back.
	 */
	private int page = 1;
	private int pageSize = 10;

	@Override
	protected int initLayoutId() {
		activity = (NoticeActivity) getActivity();
		return R.layout.tw_fragment_notice;
	}

	@Override
	protected void initView(View fragmentView) {
		refreshLayout = (SwipeRefreshLayout) fragmentView.findViewById(R.id.srl_notice);
		recyclerView = (RecyclerView) fragmentView.findViewById(R.id.rv_notice);
		adapter = new NoticeAdapter(mContext, adapterListener);
		refreshLayout.setOnRefreshListener(refreshListener);
		final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// load the next page once scrolling stops at the last item
				if(newState == RecyclerView.SCROLL_STATE_IDLE &&
						layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount()-1 &&
						!refreshLayout.isRefreshing()) {
					page++;
					adapter.showFooter(true, mContext.getString(R.string.tw_loading));
					requestData();
				}
			}
		});
		recyclerView.setAdapter(adapter);
		refreshLayout.setColorSchemeColors(getResources().getColor(R.color.tw_tab_selected));
		// The spinner shows from creation until the first callback clears it.
		refreshLayout.setRefreshing(true);
	}

	@Override
	protected void initBundle() {
		Bundle bundle = getArguments();
		if(bundle != null) {
			noticeType = bundle.getInt(BUNDLE_KEY_NOTICE_TYPE);
			// New arguments restart paging. A stored response is shown again instead of being
			// fetched.
			page = 1;
			if(listResult != null)
				refreshData();
			else requestData();
		}
	}

	@Override
	protected void requestData() {
		refreshLayout.setRefreshing(true);
		noticeInterface = activity.getNoticeInterface();
		noticeInterface.getNoticeList(mContext, noticeType, page, pageSize, TAG, new ICallback() {
			@Override
			public void onCallback(int status, String message, Object result) {
				onNoticeListLoaded(status, message, (NewsListResponse)result);
			}

			public void onNoticeListLoaded(int status, String message, NewsListResponse result) {
				refreshLayout.setRefreshing(false);
				adapter.hideFooter();
				if(status == 0 && result != null) {
					listResult = result;
					refreshData();
				} else {
					// For example, a failed load of page 3 drops back to 2, so the next scroll to
					// the end asks for page 3 again; page 1 stays at 1.
					if(page > 1) page--;
					ToastUtil.show(mContext, message);
					Logger.logDebug(status + ":" + message);
				}
			}
		});
	}

	@Override
	protected void refreshData() {
		List<NewsItem> notices = listResult.getNewsList();
		// Page 1 is always applied, so an empty first page clears the list. A later page is
		// applied only if it has items.
		if(page <= 1 || notices != null&& notices.size()>0) {
			adapter.updateNotices(page, notices);
			// updateNotices does not notify the adapter; hideFooter's notifyDataSetChanged is what
			// makes the new rows appear.
			adapter.hideFooter();
		}
	}

	@Override
	public void onBackPressed() {
		activity.onBackPressed();
	}

	private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Resetting the page makes the next response replace the whole list in refreshData.
			page = 1;
			adapter.hideFooter();
			requestData();
		}
	};

	private NoticeAdapter.OnNoticeClickListener adapterListener = new NoticeAdapter.OnNoticeClickListener() {
		@Override
		public void onNoticeClick(NewsItem item) {
			activity.getNoticeFragmentHelper().showNoticeDetail(NoticeFragment.this, item.getNoticeId());
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		activity.getNoticeInterface().cancelRequests(TAG);
	}
}
