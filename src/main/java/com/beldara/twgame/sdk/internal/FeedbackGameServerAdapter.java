/*
 * Backs a selection list of game servers: each ServerInfo is shown by its server name in the
 * shared one-line item layout. setItems copies new data into the adapter's own list and calls
 * notifyDataSetChanged, and getView recycles rows through a ViewHolder kept in each view's tag.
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

public class FeedbackGameServerAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ServerInfo> items;


    /**
     * Begins with an empty list, so the list shows no rows until setItems supplies servers.
     */
    public FeedbackGameServerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<ServerInfo>();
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
        // The position serves as the id because ServerInfo offers no id to this adapter.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeedbackGameServerAdapter.ViewHolder holder = null;

        // Rows are inflated only when no recycled view is offered; the label is cached in a
        // ViewHolder so reused rows skip the findViewById lookup.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tw_holder_feedback_select_item, parent, false);
            holder = new FeedbackGameServerAdapter.ViewHolder();
            holder.label = convertView.findViewById(R.id.tv_feedback_select_item);
            convertView.setTag(holder);

        } else {
            holder = (FeedbackGameServerAdapter.ViewHolder) convertView.getTag();
        }

        ServerInfo server = (ServerInfo) getItem(position);

        holder.label.setText(server.getServerName());
        return convertView;
    }

    /**
     * Null or empty input leaves the current servers in place. Otherwise the entries are copied
     * into this adapter's own list, so later edits to the caller's list do not show up until
     * setItems runs again.
     */
    public void setItems(List<ServerInfo> items) {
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
