/*
 * Lists VIP products in a ListView; each row shows the product name, plus a label from string
 * resources followed by the expiry timestamp converted to a date string. Rows are recycled through
 * a tagged ViewHolder, and no row is enabled for ListView clicks.
 */
package com.alnora.mobile.hksc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellato.xmedia.elements.ElementProductInfo;
import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.utils.XMTimeUtil;

import java.util.ArrayList;

public class VipListAdapter extends BaseAdapter {
    public static final String TAG = "VipListAdapter";
    private Context mContext;
    private ArrayList<ElementProductInfo> mOrderInfos;

    public VipListAdapter(Context context, ArrayList<ElementProductInfo> orderInfos) {
        mContext = context;
        mOrderInfos = orderInfos;
    }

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
        // A null list is treated as empty.
        return mOrderInfos == null ? 0 : mOrderInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the ElementProductInfo.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.vip_listview_item, null);
            holder.mVipname = (TextView) convertView.findViewById(R.id.vip_name);
            holder.mViptime = (TextView) convertView.findViewById(R.id.vip_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ElementProductInfo elementProductInfo = mOrderInfos.get(position);
        // A null entry skips binding, so a recycled row keeps the name and date it last showed.
        if (elementProductInfo != null) {
            holder.mVipname.setText(elementProductInfo.productName);
            // The resource label and the formatted expiredTime are joined by a single space, so
            // the text reads label, space, date.
            holder.mViptime.setText(mContext.getResources().getString(R.string.vip_expiry_data) + " "
                                        + XMTimeUtil.stampToDateNoMliis(elementProductInfo.expiredTime));
        }
        return convertView;
    }

    class ViewHolder {
        TextView mVipname;
        TextView mViptime;
    }
}
