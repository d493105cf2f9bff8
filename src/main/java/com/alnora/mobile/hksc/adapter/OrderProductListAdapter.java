/*
 * Shows purchasable products, each with its name, currency, fee and cycle text, and lets the user
 * pick one. mIsClick holds one flag per product, all false at construction. chooseView turns a
 * row's flag into the selected or normal background, VIP icon and text colors. Tapping a row works
 * only when a listener is set: it clears every flag, sets the tapped one, redraws, and reports
 * productId, fee and currency to the listener. Rows are reused through ViewHolder tags.
 */
package com.alnora.mobile.hksc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellato.xmedia.elements.ElementProductInfo;
import com.alnora.mobile.hksc.R;

import java.util.ArrayList;

public class OrderProductListAdapter extends BaseAdapter {
    private static final String TAG = OrderProductListAdapter.class.getSimpleName();
    private Context mContext;
    private ArrayList<ElementProductInfo> mProductInfos;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Sized once in the constructor to match the product list; getView and chooseView index it by
     * position, so the product list must keep that size.
     */
    private ArrayList<Boolean> mIsClick;


    class ViewHolder {
        private TextView mPriceType;
        private TextView mProductName;
        private TextView mProductPrice;
        private TextView mProductData;
        private LinearLayout mLayout;
        private ImageView mVipIcon;
    }

    public OrderProductListAdapter(Context mContext, ArrayList<ElementProductInfo> mProductInfos){
        this.mContext = mContext;
        this.mProductInfos = mProductInfos;
        mIsClick = new ArrayList<Boolean>();
        if (mProductInfos != null) {
            for (int i = 0; i < mProductInfos.size(); i++) {
                mIsClick.add(false);
            }
        }

    }

    /**
     * Applies every visual property in both branches, so a recycled row fully drops the previous
     * row's look. It must run on each bind, before the text is set.
     */
    private void chooseView(ViewHolder viewHolder,int position){
        if (mIsClick.get(position)) {
            viewHolder.mLayout.setBackgroundResource(R.mipmap.product_order_selecte);
            viewHolder.mVipIcon.setImageResource(R.mipmap.product_order_vip_icon_normal);
            // In the selected state all four texts share the colorPlayerWhite resource; the normal
            // state uses fixed parsed colors instead.
            viewHolder.mPriceType.setTextColor(mContext.getResources().getColor(R.color.colorPlayerWhite));
            viewHolder.mProductName.setTextColor(mContext.getResources().getColor(R.color.colorPlayerWhite));
            viewHolder.mProductPrice.setTextColor(mContext.getResources().getColor(R.color.colorPlayerWhite));
            viewHolder.mProductData.setTextColor(mContext.getResources().getColor(R.color.colorPlayerWhite));
        } else {
            viewHolder.mLayout.setBackgroundResource(R.mipmap.product_order_normal);
            viewHolder.mVipIcon.setImageResource(R.mipmap.product_order_vip_icon_selecte);
            viewHolder.mPriceType.setTextColor(Color.parseColor("#fd8f22"));
            viewHolder.mProductName.setTextColor(Color.parseColor("#FF9E8C7B"));
            viewHolder.mProductPrice.setTextColor(Color.parseColor("#fd8f22"));
            viewHolder.mProductData.setTextColor(Color.parseColor("#FF9E8C7B"));
        }

    }

    @Override
    public int getCount() {
        return mProductInfos == null ? 0 :mProductInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.oreder_product_item, null);
            viewHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.order_product_layout);
            viewHolder.mVipIcon = (ImageView) convertView.findViewById(R.id.order_product_vip_icon);
            viewHolder.mPriceType = (TextView) convertView.findViewById(R.id.order_product_price_icon);
            viewHolder.mProductName = (TextView) convertView.findViewById(R.id.order_product_name);
            viewHolder.mProductPrice = (TextView) convertView.findViewById(R.id.order_product_price);
            viewHolder.mProductData = (TextView) convertView.findViewById(R.id.order_product_data);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // getCount returns 0 for a null list, so getView only runs with a list present. The
        // product is captured as final for the click listener below.
        final ElementProductInfo productInfo = mProductInfos.get(position);
        chooseView(viewHolder,position);
        viewHolder.mProductName.setText(productInfo.productName);
        viewHolder.mPriceType.setText(productInfo.currency);
        // Double.toString renders the fee as a double, e.g. a fee of 30 shows as "30.0" and 9.9 as
        // "9.9".
        viewHolder.mProductPrice.setText(Double.toString(productInfo.fee));
        // Joins the cycle value, a space and the vip_product_cycle string, e.g. cycle 12 gives "12
        // " followed by that string.
        viewHolder.mProductData.setText(productInfo.cycle + " " + mContext.getString(R.string.vip_product_cycle));
        viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered listener a tap changes nothing, not even the highlight.
                if(mOnItemClickListener != null){
                    for (int i = 0; i < mIsClick.size(); i++) {
                        mIsClick.set(i, false);
                    }
                    mIsClick.set(position, true);
                    notifyDataSetChanged();
                    // Sends the values captured when the row was bound, so they match the product
                    // shown.
                    mOnItemClickListener.onItemClick(productInfo.productId, productInfo.fee, productInfo.currency);
                }
            }
        });
        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    //自定义回调接口
    public interface OnItemClickListener{
        public void onItemClick(String productId, double fee, String currency);
    }
}
