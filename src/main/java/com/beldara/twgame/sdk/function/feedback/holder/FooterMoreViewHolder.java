/*
 * Footer row shown below the paged list. updateFooter shows the progress bar only while loading,
 * hides it (GONE) otherwise, and always replaces the footer text with the given message.
 */
package com.beldara.twgame.sdk.function.feedback.holder;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beldara.twgame.sdk.R;

/**
 * 分页的 footer 视图
 */
public class FooterMoreViewHolder extends RecyclerView.ViewHolder {

    private ProgressBar progressBar;
    private TextView textView;

    @Keep
    public static FooterMoreViewHolder newInstance(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.tw_holder_footer_more, parent, false);
        return new FooterMoreViewHolder(view);
    }

    public FooterMoreViewHolder(View itemView) {
        super(itemView);

        progressBar = (ProgressBar) itemView.findViewById(R.id.footer_more_progress_bar);
        textView = (TextView) itemView.findViewById(R.id.footer_more_text);
    }

    public void updateFooter(Context context, boolean isLoading, String message) {
        if (isLoading) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            // GONE instead of INVISIBLE lets the text take the bar's space.
            progressBar.setVisibility(View.GONE);
        }
        textView.setText(message);
    }
}
