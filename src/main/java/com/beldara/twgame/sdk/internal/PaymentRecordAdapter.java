/*
 * Supplies the rows of a list of purchase records, each showing a game icon, the item name, the
 * payment type name, the payment date, the paid amount and the purchase id. setRecords replaces
 * the held list and triggers a redraw, after which the list view pulls rows through getView.
 * getView reuses recycled rows through a ViewHolder kept in each row's tag and loads the icon
 * through ImageLoader, with the launcher icon as placeholder.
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

public class PaymentRecordAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;

    /**
     * Public backing list; changes made to it directly need a manual notifyDataSetChanged call
     * before the list view shows them.
     */
    public List<PurchaseRecord> records;

    public PaymentRecordAdapter(Context context){
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.records = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only when a row is first inflated; the holder is stored in the
        // tag so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tw_holder_payment_record, parent, false);
            holder = new ViewHolder();

            holder.icon = (ImageView) convertView.findViewById(R.id.iv_payment_record_icon);
            holder.productName = (TextView) convertView.findViewById(R.id.tv_payment_record_product_name);
            holder.typeName = (TextView) convertView.findViewById(R.id.tv_payment_record_product_type_name);
            holder.createDate = (TextView) convertView.findViewById(R.id.tv_payment_record_create_date);
            holder.price = (TextView) convertView.findViewById(R.id.tv_payment_record_product_price);
            holder.orderSerial = (TextView) convertView.findViewById(R.id.tv_payment_record_order_serial);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PurchaseRecord record = records.get(position);

        ImageLoader.loadImageWithPlaceholder(context, record.getGameIcon(), R.mipmap.tw_ic_launcher, holder.icon);

        holder.productName.setText(record.getItemName());
        // Wraps the type name in parentheses, so a name of Card shows as (Card).
        holder.typeName.setText("(" + record.getPaymentTypeName() + ")");
        holder.createDate.setText(record.getPaymentDate());
        // The cash type string is put in front with no separator, so a type of X and an amount of
        // 150 show as X150.
        holder.price.setText(record.getPayCashType() + String.valueOf(record.getPayCash()));
        holder.orderSerial.setText(String.valueOf(record.getPurchaseId()));

        return convertView;
    }

    public void setRecords(List<PurchaseRecord> r){
        // Null or empty input leaves the previous records in place, so this method cannot empty
        // the list.
        if(r != null && r.size() > 0){
            this.records.clear();
            this.records.addAll(r);
            this.notifyDataSetChanged();
        }
    }

    class ViewHolder {
        public ImageView icon;
        public TextView productName;
        public TextView typeName;
        public TextView createDate;
        public TextView price;
        public TextView orderSerial;
    }
}
