/*
 * Holds one row of the feedback history list. It inflates the row layout and fills it from a
 * ReportListItem: a status icon picked from the read status, the date part of the creation time,
 * the game name in brackets, and the title. A null record leaves the row unchanged.
 */
package com.beldara.twgame.sdk.function.feedback.holder;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldara.twgame.sdk.R;
import com.beldara.twgame.sdk.internal.ReportListItem;

/**
 * 历史提交记录 item
 */
public class FeedbackHistoryViewHolder extends RecyclerView.ViewHolder {
    private TextView dateText;
    private ImageView iconView;
    private TextView typeLabel;
    private TextView contentText;

    @Keep
    public static FeedbackHistoryViewHolder newInstance(Context context, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself; the parent is
        // used only for layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.tw_holder_feedback_history, parent, false);
        return new FeedbackHistoryViewHolder(context, view);
    }

    public FeedbackHistoryViewHolder(Context context, View itemView) {
        super(itemView);

        dateText = (TextView) itemView.findViewById(R.id.tv_feedback_history_date);
        iconView = (ImageView) itemView.findViewById(R.id.iv_feedback_history_icon);
        typeLabel = (TextView) itemView.findViewById(R.id.tv_feedback_history_type_label);
        contentText = (TextView) itemView.findViewById(R.id.tv_feedback_history_content);
    }

    public void bind(Context context, ReportListItem record) {
        if (record != null) {
            iconView.setImageResource(getStatusIcon(record.getReadStatus()));
            // Keeps the text before the first "T", so an ISO-style timestamp shows only its date
            // part. A string with no "T" is shown whole.
            String[] time = record.getCreateTime().split("T");
            dateText.setText(time[0]);
            // Wraps the game name in full-width brackets.
            typeLabel.setText("【" + record.getGameName() + "】");
            contentText.setText(record.getTitle());
        }
    }

    /**
     * Maps statuses 0, 1 and 2 to the unreported, reported and read icons. Any other value returns
     * 0.
     */
    private int getStatusIcon(int readStatus) {
        int iconIn = 0;
        switch (readStatus) {
            case 0:
                iconIn = R.mipmap.tw_status_unreport;
                break;
            case 1:
                iconIn = R.mipmap.tw_status_report;
                break;
            case 2:
                iconIn = R.mipmap.tw_status_read;
                break;
        }
        return iconIn;
    }
}
