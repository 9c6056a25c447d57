/*
 * Adapts one page of login channels for a grid, reading items from the shared full list by offset
 * rather than copying them; each cell is a TextView showing the channel's text.
 */
package com.beldara.twgame.sdk.internal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldara.twgame.sdk.R;

import java.util.List;

/**
 * 登录渠道的一页：第 pageIndex 页的 pageSize 个渠道
 */
public class ChannelGridAdapter extends BaseAdapter {
    private Context context;
    private List<PartnerButton> channels;
    private int start;
    private int count;

    public ChannelGridAdapter(Context context, List<PartnerButton> channels, int pageIndex, int pageSize) {
        this.context = context;
        this.channels = channels;
        this.start = pageIndex * pageSize;
        // Clamped at the end of the list: 10 channels, page size 8 and page 1 give start 8 and
        // count min(10, 16) - 8 = 2.
        this.count = Math.min(channels.size(), start + pageSize) - start;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public PartnerButton getItem(int position) {
        return channels.get(start + position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the channel's index in the full list, not in the page.
        return start + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout's root must be a TextView because it is cast below; recycled views are
            // reused as they are.
            convertView = LayoutInflater.from(context).inflate(R.layout.tw_holder_login_channel, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getText());
        return convertView;
    }
}
