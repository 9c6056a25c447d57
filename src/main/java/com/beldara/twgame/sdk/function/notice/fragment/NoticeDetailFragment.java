/*
 * Shows one notice in full. The id comes from the fragment arguments, and the detail is fetched
 * through the activity's shared NoticeApi under this class's TAG. The first item of the returned
 * list fills the icon, date, title and an HTML web view. Pull-to-refresh reloads the web view
 * without fetching again, and the web client turns the refresh spinner on and off while pages
 * load. Requests tagged with TAG are cancelled when the view is destroyed.
 */
package com.beldara.twgame.sdk.function.notice.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldara.twgame.sdk.ICallback;
import com.beldara.twgame.sdk.R;
import com.beldara.twgame.sdk.function.BaseFragment;
import com.beldara.twgame.sdk.function.notice.NoticeActivity;
import com.beldara.twgame.sdk.internal.Logger;
import com.beldara.twgame.sdk.internal.NewsItem;
import com.beldara.twgame.sdk.internal.NoticeApi;
import com.beldara.twgame.sdk.internal.ToastUtil;
import com.beldara.twgame.sdk.widget.HeaderView;
import com.beldara.twgame.sdk.widget.webview.BoleWebView;

import java.util.List;

public class NoticeDetailFragment extends BaseFragment implements View.OnClickListener {
	public static final String TAG = NoticeDetailFragment.class.getSimpleName();
	public static final String BUNDLE_KEY_NOTICE_ID = "noticeId";

	private NoticeActivity activity;
	private NoticeApi noticeInterface;
	private int noticeId;

	private HeaderView headerView;
	private SwipeRefreshLayout refreshLayout;
	private ImageView iconView;
	private ImageView shareGplusView;
	private ImageView shareFbView;
	private TextView timeView;
	private TextView titleView;
	private BoleWebView webView;

	/**
	 * Holds the last fetched detail list; only its first item is displayed.
	 */
	private List<NewsItem> notices = null;

	@Override
	public void onStart() {
		super.onStart();
		// Reads the id from the arguments again each time the fragment starts.
		loadNoticeId();
	}

	private void loadNoticeId() {
		Bundle bundle = getArguments();
		if(bundle != null)
			noticeId = bundle.getInt(BUNDLE_KEY_NOTICE_ID);
	}

	@Override
	protected int initLayoutId() {
		// The cast requires the host to be a NoticeActivity, which later calls use for the shared
		// API.
		activity = (NoticeActivity) getActivity();
		return R.layout.tw_fragment_notice_detail;
	}

	@Override
	protected void initView(View fragmentView) {
		headerView = (HeaderView)fragmentView.findViewById(R.id.header_notice_detail);
		headerView.setup(R.string.tw_title_notice, this);
		iconView = (ImageView)fragmentView.findViewById(R.id.iv_notice_detail_icon);
		shareGplusView = (ImageView)fragmentView.findViewById(R.id.iv_notice_detail_share_gplus);
		shareFbView = (ImageView)fragmentView.findViewById(R.id.iv_notice_detail_share_fb);
		shareGplusView.setVisibility(View.GONE);
		shareFbView.setVisibility(View.GONE);
		timeView = (TextView)fragmentView.findViewById(R.id.tv_notice_detail_time);
		titleView = (TextView)fragmentView.findViewById(R.id.tv_notice_detail_title);
		refreshLayout = (SwipeRefreshLayout)fragmentView.findViewById(R.id.srl_notice_detail);
		webView = (BoleWebView)fragmentView.findViewById(R.id.wv_notice_detail_content);
		setupWebView();
		refreshLayout.setOnRefreshListener(refreshListener);
	}

	@Override
	protected void initBundle() {
		Bundle bundle = getArguments();
		if(bundle != null) {
			noticeId = bundle.getInt(BUNDLE_KEY_NOTICE_ID);
			// reuse the loaded detail only if it belongs to the requested notice
			if(notices != null&&notices.size()>0) {
				// For example, if the cached list holds notice 5 and the arguments ask for 5, the
				// views are refilled without a request. Any other id triggers a new fetch.
				if(notices.get(0).getNoticeId() == noticeId)
					refreshData();
				else requestData();
			} else requestData();
		}
	}

	@Override
	protected void requestData() {
		// The spinner stays on until the callback clears it, on success or failure.
		refreshLayout.setRefreshing(true);
		noticeInterface = activity.getNoticeInterface();
		noticeInterface.getNoticeDetail(mContext, noticeId, TAG, new ICallback() {
			@Override
			public void onCallback(int status, String message, Object result) {
				// The cast requires this request's result to be a list of NewsItem.
				onNoticesLoaded(status, message, (List<NewsItem>)result);
			}

			public void onNoticesLoaded(int status, String message, List<NewsItem> result) {
				refreshLayout.setRefreshing(false);
				// Only status 0 with a non-null result counts as success. Anything else keeps the
				// previous list, shows the message as a toast and logs it.
				if(status == 0 && result != null) {
					notices = result;
					refreshData();
				} else {
					ToastUtil.show(mContext, message);
					Logger.logDebug(status + ":" + message);
				}
			}
		});
	}

	@Override
	protected void refreshData() {
		if(notices != null && notices.size()>0) {
			NewsItem notice = notices.get(0);
			int type = notice.getNoticeCategoryId();
			iconView.setImageResource(iconForType(type));
			// Keeps only the text before the first "T" of the date; a value without a "T" is shown
			// whole.
			String time = notice.getNoticeDate().split("T")[0];
			timeView.setText(time);
			titleView.setText(notice.getSubject());
			// The notice content is rendered as a UTF-8 HTML string with no base URL.
			webView.loadDataWithBaseURL(null, notice.getContent(), "text/html", "utf-8", null);
		}
	}

	@Override
	public void onBackPressed() {

	}

	private void setupWebView() {
		WebSettings settings = webView.getSettings();
		settings.setSaveFormData(false);
		settings.setSavePassword(false);
		// With no cache, each load of a remote page goes to the network.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebViewClient(webViewClient);
	}

	private int iconForType(int type) {
		// Category 1001 maps to the system icon and 1002 to the activity icon; any other category
		// returns 0.
		int id = 0;
		switch (type) {
			case 1001:
				id = R.mipmap.tw_icon_notice_sys;
				break;
			case 1002:
				id = R.mipmap.tw_icon_notice_act;
				break;
		}
		return id;
	}

	private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Reloads only the page currently in the web view; the notice detail is not requested
			// again.
			webView.reload();
		}
	};

	private WebViewClient webViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps every link navigation inside this web
			// view.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// The spinner tracks page loading: on when a page starts, off when it finishes.
			refreshLayout.setRefreshing(true);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			refreshLayout.setRefreshing(false);
		}
	};

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.header_left) {
			getActivity().onBackPressed();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Requests were issued with TAG, so cancelling by TAG targets the ones this fragment
		// started.
		activity.getNoticeInterface().cancelRequests(TAG);
	}
}
