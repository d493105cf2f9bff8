/*
 * Binds purchase records to ListView rows showing price, product name and order time, each with a
 * selection checkbox. Each record's own show flag decides whether its checkbox appears. Toggling
 * the box writes the checked state back onto that record and then passes the record to the
 * OnShowItemClickListener, which needs to be registered before rows are bound.
 */
package com.alnora.mobile.hksc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.data.PurchaseRecordItemInfo;

import java.util.List;

/**已购
 * Package Name: com.alnora.mobile.hksc.adapter
 */
public class PurchaseRecordListviewAdapter extends BaseAdapter {
    private List<PurchaseRecordItemInfo> items;
    private LayoutInflater inflater;
    /**
     * Scratch slot overwritten on each getView call; it only ever holds the most recently bound
     * record.
     */
    private PurchaseRecordItemInfo item;
    private OnShowItemClickListener onShowItemClickListener;

    public PurchaseRecordListviewAdapter(List<PurchaseRecordItemInfo> items, Context context) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    static class ViewHolder {
        ImageView mIcon;
        CheckBox mCheckBox;
        TextView mPrice;
        TextView mProductName;
        TextView mOrdertime;
    }

    /**
     * With isEnabled also returning false, ListView treats no row as clickable or selectable, so
     * the checkbox is the row's only interactive part here.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the record, so callers needing the data must index the
        // list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the root's layout params are not resolved against
            // the ListView.
            convertView = inflater.inflate(R.layout.purchase_record_listview_item, null);
            holder.mIcon = (ImageView) convertView.findViewById(R.id.product_icon);
            holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.purchase_record_checkBox);
            holder.mPrice = (TextView) convertView.findViewById(R.id.product_price);
            holder.mProductName = (TextView) convertView.findViewById(R.id.product_name);
            holder.mOrdertime = (TextView) convertView.findViewById(R.id.purchase_record_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        item = items.get(position);
        // the listener must act on this row's item, not on the last bound one
        final PurchaseRecordItemInfo rowItem = item;
        // Double.toString gives no fixed decimals or currency formatting; for example, 4.5 shows
        // as "$4.5" and 10 as "$10.0".
        holder.mPrice.setText("$" + Double.toString(item.price));
        holder.mProductName.setText(item.name);
        holder.mOrdertime.setText(item.time);


        if (item.isShow()) {
            holder.mCheckBox.setVisibility(View.VISIBLE);
        } else {
            holder.mCheckBox.setVisibility(View.GONE);
        }
        // The new listener replaces the one left by the view's previous record before setChecked
        // runs below, so restoring this record's state can only reach this record. If the recycled
        // box changes state, the restore itself triggers the callback.
        holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rowItem.setChecked(true);
                } else {
                    rowItem.setChecked(false);
                }
                onShowItemClickListener.onShowItemClick(rowItem);
            }
        });
        holder.mCheckBox.setChecked(item.isChecked());
        return convertView;
    }

    public interface OnShowItemClickListener {
        public void onShowItemClick(PurchaseRecordItemInfo item);
    }

    public void setOnShowItemClickListener(OnShowItemClickListener onShowItemClickListener) {
        this.onShowItemClickListener = onShowItemClickListener;
    }
}
