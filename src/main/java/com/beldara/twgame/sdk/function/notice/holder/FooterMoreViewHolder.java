package com.beldara.twgame.sdk.function.notice.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beldara.twgame.sdk.R;

/**
 * footer of the paged notice list
 */
public class FooterMoreViewHolder extends RecyclerView.ViewHolder {
	private ProgressBar progressBar;
	private TextView textView;

	public static FooterMoreViewHolder newInstance(Context context, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.tw_holder_footer_more, parent, false);
		return new FooterMoreViewHolder(view);
	}

	public FooterMoreViewHolder(View itemView) {
		super(itemView);
		progressBar = (ProgressBar) itemView.findViewById(R.id.footer_more_progress_bar);
		textView = (TextView) itemView.findViewById(R.id.footer_more_text);
	}

	public void bind(Context context, boolean loading, String text) {
		progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
		textView.setText(text);
	}
}
