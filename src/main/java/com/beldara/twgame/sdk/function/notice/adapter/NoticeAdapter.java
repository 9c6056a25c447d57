/*
 * Feeds a RecyclerView with notice rows and an optional footer row at the end. Data arrives page
 * by page through updateNotices, which does not notify the view. Callers therefore follow it with
 * showFooter or hideFooter, whose notifyDataSetChanged redraws the list. Row clicks are passed to
 * the listener given at construction.
 */
package com.beldara.twgame.sdk.function.notice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.beldara.twgame.sdk.R;
import com.beldara.twgame.sdk.function.feedback.holder.FooterMoreViewHolder;
import com.beldara.twgame.sdk.function.notice.holder.NoticeViewHolder;
import com.beldara.twgame.sdk.internal.NewsItem;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter{
	public enum ViewType { EMPTY, NOTICE, FOOTER }

	private Context context;
	private List<NewsItem> notices;
	/**
	 * Footer state is public, but showFooter and hideFooter are the paths that set it and also
	 * redraw.
	 */
	public boolean footerVisible = false;
	public boolean footerHasMore = true;
	public String footerText;
	private OnNoticeClickListener listener;

	public NoticeAdapter(Context context, OnNoticeClickListener listener) {
		this.context = context;
		notices = new ArrayList<>();
		this.footerText = context.getResources().getString(R.string.tw_loading);
		this.listener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		if(ViewType.NOTICE.ordinal() == viewType)
			holder = NoticeViewHolder.newInstance(context, parent);
		else if(ViewType.FOOTER.ordinal() == viewType)
			holder = FooterMoreViewHolder.newInstance(context, parent);
		return holder;
	}

	@Override
	public int getItemViewType(int position) {
		// The last position is the footer only while the footer is visible. For example, 10
		// notices with the footer shown give a count of 11: position 10 is FOOTER and positions 0
		// to 9 are NOTICE.
		return !footerVisible || position != getItemCount()-1 ? (notices.isEmpty() ? ViewType.EMPTY.ordinal() : (notices.get(position) instanceof NewsItem ? ViewType.NOTICE.ordinal() : ViewType.EMPTY.ordinal())) : ViewType.FOOTER.ordinal();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if(holder instanceof NoticeViewHolder) {
			// Declared final so the click listener below captures this row's own item.
			final NewsItem notice = notices.get(position);
			((NoticeViewHolder)holder).bind(context, notice);
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onNoticeClick(notice);
				}
			});
		}
		else if(holder instanceof FooterMoreViewHolder) {
			((FooterMoreViewHolder)holder).updateFooter(context, footerHasMore, footerText);
		}
	}

	@Override
	public int getItemCount() {
		int count = notices.size();
		// A visible footer adds one position after the notices.
		return footerVisible ? count+1 : count;
	}

	public void updateNotices(int page, List<NewsItem> notices) {
		// Page 1 or lower replaces the list and later pages append to it. A null or empty page
		// adds nothing.
		if(page<=1) this.notices.clear();
		if(notices != null && !notices.isEmpty()) this.notices.addAll(notices);
	}

	public void showFooter(boolean hasMore, String footerText) {
		this.footerVisible = true;
		this.footerHasMore = hasMore;
		this.footerText = footerText;
		notifyDataSetChanged();
	}

	public void hideFooter() {
		this.footerVisible = false;
		notifyDataSetChanged();
	}

	public interface OnNoticeClickListener {
		void onNoticeClick(NewsItem item);
	}
}
