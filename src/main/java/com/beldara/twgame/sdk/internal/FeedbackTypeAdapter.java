/*
 * Backs a selection list of feedback categories: each ReportType is shown by its type name in the
 * one-line item layout shared with the server and role lists. setItems copies the data and
 * triggers a redraw, and getView reuses recycled rows through a ViewHolder kept in the view tag.
 */
package com.beldara.twgame.sdk.internal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldara.twgame.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class FeedbackTypeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ReportType> items;


    /**
     * The list starts empty, so no categories are shown until setItems is called with data.
     */
    public FeedbackTypeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<ReportType>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is returned as the id because ReportType offers no id to this adapter.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeedbackTypeAdapter.ViewHolder holder = null;

        // A row is inflated only when no recycled view is offered, and its label is cached in a
        // ViewHolder set as the view's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tw_holder_feedback_select_item, parent, false);
            holder = new FeedbackTypeAdapter.ViewHolder();
            holder.label = convertView.findViewById(R.id.tv_feedback_select_item);
            convertView.setTag(holder);

        } else {
            holder = (FeedbackTypeAdapter.ViewHolder) convertView.getTag();
        }

        ReportType reportType = (ReportType)getItem(position);

        holder.label.setText(reportType.getReportTypeName());
        return convertView;
    }

    /**
     * An empty or null list is ignored, so the categories already shown remain. A non-empty list
     * replaces the internal copy, and then the view redraws.
     */
    public void setItems(List<ReportType> items) {
        if (null != items && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }


    class ViewHolder {
        public TextView label;
    }
}
