package com.beldara.twgame.sdk.function.notice.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldara.twgame.sdk.R;

/**
 * footer of the paged notice list: the feedback list's footer under the name NoticeAdapter calls
 */
public class FooterMoreViewHolder extends com.beldara.twgame.sdk.function.feedback.holder.FooterMoreViewHolder {

	public static FooterMoreViewHolder newInstance(Context context, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.tw_holder_footer_more, parent, false);
		return new FooterMoreViewHolder(view);
	}

	public FooterMoreViewHolder(View itemView) {
		super(itemView);
	}

	public void bind(Context context, boolean loading, String text) {
		updateFooter(context, loading, text);
	}
}
