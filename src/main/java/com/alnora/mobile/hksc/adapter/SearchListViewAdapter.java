/*
 * Fills a ListView with video entries in one of three layouts chosen by the type given at
 * construction. HISTORY rows show the name, the poster, a formatted play position and an optional
 * selection checkbox, and they open the detail screen on tap. HOT and SEARCH_CONTENT rows use the
 * same layout but bind no item data. Because mType is set only in the constructor, every recycled
 * row comes from the same branch, so holder fields filled in one branch are never read by another.
 * Checkbox changes write the checked state to the item and notify the OnShowItemClickListener.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.activity.VodDetailsActivity;
import com.alnora.mobile.hksc.data.CollectionVideoItemInfo;
import com.alnora.mobile.hksc.utils.StartActivityTool;
import com.alnora.mobile.hksc.utils.XMConstant;
import com.alnora.mobile.hksc.utils.XMImageLoader;
import com.alnora.mobile.hksc.utils.XMTimeUtil;

import java.util.List;

public class SearchListViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<CollectionVideoItemInfo> items;
    private LayoutInflater inflater;
    private OnShowItemClickListener onShowItemClickListener;

    /**
     * type selects the getView branch for the adapter's whole life; a value matching none of the
     * three constants makes getView return convertView untouched.
     */
    public SearchListViewAdapter(List<CollectionVideoItemInfo> items, Context context, int type) {
        this.items = items;
        mType = type;
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    static class ViewHolder {
        ImageView mIcon;
        ImageView mVipIcon;
        CheckBox mCheckBox;
        TextView mFilmName;
        TextView mSearchTime;
        RelativeLayout mLayout;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * No row is enabled, so ListView item clicks never fire; HISTORY rows take taps through their
     * own layout listener instead.
     */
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
        // Returns the boxed position rather than the CollectionVideoItemInfo.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private int mType;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mType == XMConstant.HISTORY) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.search_listview_item, null);
                // Only this branch looks up mLayout; that is enough because rows are only recycled
                // within the same branch.
                holder.mLayout = (RelativeLayout) convertView.findViewById(R.id.listView_item);
                holder.mIcon = (ImageView) convertView.findViewById(R.id.film_icon);
                holder.mVipIcon = (ImageView) convertView.findViewById(R.id.film_vip_icon);
                holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.search_checkBox);
                holder.mFilmName = (TextView) convertView.findViewById(R.id.film_name);
                holder.mSearchTime = (TextView) convertView.findViewById(R.id.search_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Declared final so both anonymous listeners capture this row's item rather than
            // whatever a recycled view was bound to before.
            final CollectionVideoItemInfo item = items.get(position);
            holder.mFilmName.setText(item.name);
            // The progress is cast to int before formatting, which drops any fractional or
            // out-of-range part.
            holder.mSearchTime.setText(XMTimeUtil.secToTime((int) (item.playProgress), ":", ":"));
            XMImageLoader.getInstance().loadBitmap(holder.mIcon, item.poster, R.mipmap.default_poster_192x108);
            if (item.isShow()) {
                holder.mCheckBox.setVisibility(View.VISIBLE);
            } else {
                holder.mCheckBox.setVisibility(View.GONE);
            }
            // This listener is set before the setChecked call below, so restoring the saved state
            // only touches this row's item. When the recycled box flips, that restore also invokes
            // onShowItemClickListener, so the listener has to be registered before HISTORY rows
            // are bound.
            holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        item.setChecked(true);
                    } else {
                        item.setChecked(false);
                    }
                    onShowItemClickListener.onShowItemClick(item);
                }
            });
            holder.mCheckBox.setChecked(item.isChecked());
            holder.mLayout.setOnClickListener(new View.OnClickListener() { // item的相应点击事件
                @Override
                public void onClick(View view) {
                    StartActivityTool.intentToActivityProgress(mContext, VodDetailsActivity.class, item.contentId,
                            String.valueOf(item.playProgress * 1000L), item.playSort); //item.playProgress * 1000是因为是毫秒值
                }
            });
        } else if (mType == XMConstant.HOT) {
            // HOT rows inflate and hold views but bind no name, poster or click handler, so each
            // row shows its layout's defaults; the checkbox and the time are hidden.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.search_listview_item, null);
                holder.mIcon = (ImageView) convertView.findViewById(R.id.film_icon);
                holder.mVipIcon = (ImageView) convertView.findViewById(R.id.film_vip_icon);
                holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.search_checkBox);
                holder.mFilmName = (TextView) convertView.findViewById(R.id.film_name);
                holder.mSearchTime = (TextView) convertView.findViewById(R.id.search_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.mCheckBox.setVisibility(View.GONE);
            holder.mSearchTime.setVisibility(View.GONE);
        } else if (mType == XMConstant.SEARCH_CONTENT) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.search_listview_item, null);
                holder.mIcon = (ImageView) convertView.findViewById(R.id.film_icon);
                holder.mVipIcon = (ImageView) convertView.findViewById(R.id.film_vip_icon);
                holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.search_checkBox);
                holder.mFilmName = (TextView) convertView.findViewById(R.id.film_name);
                holder.mSearchTime = (TextView) convertView.findViewById(R.id.search_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Search-content rows hide only the checkbox and leave the time view at its layout's
            // default visibility; like HOT rows, they bind no item fields.
            holder.mCheckBox.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Receives the item whose checkbox changed; the new state has already been stored on the item
     * when this is called.
     */
    public interface OnShowItemClickListener {
        public void onShowItemClick(CollectionVideoItemInfo item);
    }

    public void setOnShowItemClickListener(OnShowItemClickListener onShowItemClickListener) {
        this.onShowItemClickListener = onShowItemClickListener;
    }
}
