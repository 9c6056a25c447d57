/*
 * Binds one notice row to a RecyclerView item: an icon chosen by category, the date part of the
 * notice timestamp and the subject. newInstance inflates the row layout and the constructor looks
 * up the three views once.
 */
package com.beldara.twgame.sdk.function.notice.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldara.twgame.sdk.R;
import com.beldara.twgame.sdk.internal.NewsItem;

/**
 * notice list item
 */
public class NoticeViewHolder extends RecyclerView.ViewHolder {
	private ImageView iconView;
	private TextView dateText;
	private TextView subjectText;

	public static NoticeViewHolder newInstance(Context context, ViewGroup parent) {
		// The parent is passed only for layout parameters; attachToRoot is false because
		// RecyclerView attaches the row itself.
		View view = LayoutInflater.from(context).inflate(R.layout.tw_holder_notice, parent, false);
		return new NoticeViewHolder(view);
	}

	public NoticeViewHolder(View itemView) {
		super(itemView);
		iconView = (ImageView) itemView.findViewById(R.id.iv_notice_icon);
		dateText = (TextView) itemView.findViewById(R.id.tv_notice_date);
		subjectText = (TextView) itemView.findViewById(R.id.tv_notice_subject);
	}

	public void bind(Context context, NewsItem notice) {
		// 1001: system notice, 1002: activity notice
		iconView.setImageResource(notice.getNoticeCategoryId() == 1001 ? R.mipmap.tw_icon_notice_sys : R.mipmap.tw_icon_notice_act);
		// Only the text before the first "T" is shown, which drops the time part; a value without
		// "T" is shown whole. A null date would throw here.
		dateText.setText(notice.getNoticeDate().split("T")[0]);
		subjectText.setText(notice.getSubject());
	}
}
