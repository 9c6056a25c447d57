/*
 * Feeds a RecyclerView with feedback history items collected page by page, optionally followed by
 * one footer row. setItems clears the list on the first page and appends items on later pages.
 * showFooter and hideFooter switch the footer on or off and refresh the list. getItemViewType
 * chooses the row type from the position, and onCreateViewHolder and onBindViewHolder build and
 * fill the matching holder. A click on a history row passes that row's item to the listener.
 */
package com.beldara.twgame.sdk.function.feedback.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.beldara.twgame.sdk.R;
import com.beldara.twgame.sdk.function.feedback.holder.FeedbackHistoryViewHolder;
import com.beldara.twgame.sdk.function.feedback.holder.FooterMoreViewHolder;
import com.beldara.twgame.sdk.internal.ReportListItem;

import java.util.ArrayList;
import java.util.List;

public class FeedbackHistoryAdapter extends RecyclerView.Adapter {
    private List<ReportListItem> items;
    private Context context;
    private OnItemClickListener listener;
    /**
     * View type ints are the ordinals of this enum, so reordering its constants changes those
     * values.
     */
    public enum ViewType {
        EMPTY,
        FEEDBACK_HISTORY,
        FOOTER
    }

    /**
     * While true, one extra row sits after every item, and getItemCount includes it.
     */
    public boolean hasFooter = false;
    public boolean hasMore = true;
    public String footerText;

    public FeedbackHistoryAdapter(Context context, OnItemClickListener itemClickListener) {
        this.context = context;
        this.items = new ArrayList<>();
        // The footer starts with the loading string until showFooter supplies other text.
        this.footerText = this.context.getResources().getString(R.string.tw_loading);
        this.listener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (ViewType.FEEDBACK_HISTORY.ordinal() == viewType) {
            holder = FeedbackHistoryViewHolder.newInstance(context, parent);
        } else if (ViewType.FOOTER.ordinal() == viewType) {
            holder = FooterMoreViewHolder.newInstance(context, parent);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is checked first because its position is one past the last item. Example: 3
        // items with a footer give a count of 4, and position 3 is the footer.
        if (hasFooter && position == getItemCount() - 1) {
            //Footer View
            return ViewType.FOOTER.ordinal();
        }
        if (this.items.isEmpty()) {
            //Empty View
            return ViewType.EMPTY.ordinal();
        } else {
            //Feedback History View
            if (this.items.get(position) instanceof ReportListItem) {
                return ViewType.FEEDBACK_HISTORY.ordinal();
            }
        }
        return ViewType.EMPTY.ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FeedbackHistoryViewHolder) {
            // Indexing items directly by position works because the only extra row, the footer,
            // always comes last.
            final ReportListItem item = this.items.get(position);
            ((FeedbackHistoryViewHolder) holder).bind(this.context, item);
            // The click listener is set again on every bind so it captures the item now shown in
            // this reused holder.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        } else if (holder instanceof FooterMoreViewHolder) {
            ((FooterMoreViewHolder) holder).updateFooter(this.context, hasMore, footerText);
        }
    }

    @Override
    public int getItemCount() {
        int size = this.items.size();
        if (hasFooter) {
            size += 1;
        }
        return size;
    }

    public void setItems(int page, List<ReportListItem> items) {
        // Page 1 or below replaces the list, and higher pages append. Null or empty input adds
        // nothing. This method does not notify the view; the change shows once showFooter or
        // hideFooter runs.
        if (page <= 1) {
           this.items.clear();
        }
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
    }

    /**
     * Stores the footer state and redraws the whole list. The footer row reads hasMore and
     * footerText when it is bound.
     */
    public void showFooter(boolean hasMore, String text) {
        this.hasFooter = true;
        this.hasMore = hasMore;
        this.footerText = text;
        this.notifyDataSetChanged();
    }

    public void hideFooter() {
        this.hasFooter = false;
        this.notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(ReportListItem item);
    }
}
