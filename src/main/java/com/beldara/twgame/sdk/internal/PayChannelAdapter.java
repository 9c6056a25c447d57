/*
 * Supplies the rows of a list of payment channels, each showing the channel's sub name and an icon
 * chosen from its payment type code. Callers fill the adapter through setChannels, which replaces
 * the held list and asks the attached list view to redraw. The list view then calls getCount and
 * getView for each visible position, and getView reuses recycled rows through a ViewHolder kept in
 * each row's tag.
 */
package com.beldara.twgame.sdk.internal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldara.twgame.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class PayChannelAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;

    /**
     * Backing list for every position; because it is public, code that changes it directly must
     * call notifyDataSetChanged itself for the list view to show the change.
     */
    public List<PayChannel> channels;

    public PayChannelAdapter(Context context){
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.channels = new ArrayList<PayChannel>();
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a row only until the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // child views are looked up once; recycled rows carry the holder in their tag instead.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tw_holder_pay_channel, parent, false);
            holder = new ViewHolder();

            holder.icon = (ImageView) convertView.findViewById(R.id.iv_pay_channel_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_pay_channel_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PayChannel channel = channels.get(position);

        holder.name.setText(channel.getPublicSubName());
        holder.icon.setImageResource(getChannelIcon(channel.getPaymentType()));

        return convertView;
    }

    /**
     * Maps a payment type code to a drawable resource id by a switch; codes 300 and 400 share one
     * icon, and any code not listed matches no case and returns 0.
     */
    private int getChannelIcon(int paymentType){
        int iconId = 0;

        switch (paymentType){
            case 101:
                iconId = R.mipmap.tw_icon_oufubao;
                break;
            case 202:
                iconId = R.mipmap.tw_icon_atm;
                break;
            case 203:
                iconId = R.mipmap.tw_icon_app_bar_code;
                break;
            case 1301:
                iconId = R.mipmap.tw_icon_google;
                break;
            case 1201:
                iconId = R.mipmap.tw_icon_tt_tran;
                break;
            case 701:
                iconId = R.mipmap.tw_icon_gash_plus;
                break;
            case 201:
                iconId = R.mipmap.tw_icon_credit_card;
                break;
            case 601:
                iconId = R.mipmap.tw_icon_my_card;
                break;
            case 901:
                iconId = R.mipmap.tw_icon_wa_sa_bii;
                break;
            case 801:
                iconId = R.mipmap.tw_icon_yo_e_card;
                break;
            case 501:
                iconId = R.mipmap.tw_icon_omg_card;
                break;
            case 1001:
                iconId = R.mipmap.tw_pay_icon_app_master;
                break;
            case 1101:
                iconId = R.mipmap.tw_pay_icon_x2game;
                break;
            case 300:
                iconId = R.mipmap.tw_icon_unknow;
                break;
            case 400:
                iconId = R.mipmap.tw_icon_unknow;
                break;
        }

        return iconId;
    }

    public void setChannels(List<PayChannel> p){
        // A null or empty list is ignored and the current channels stay shown, so this method
        // cannot be used to clear the adapter.
        if(p != null && p.size() > 0){
            this.channels.clear();
            this.channels.addAll(p);
            this.notifyDataSetChanged();
        }
    }

    class ViewHolder {
        public ImageView icon;
        public TextView name;
    }
}
