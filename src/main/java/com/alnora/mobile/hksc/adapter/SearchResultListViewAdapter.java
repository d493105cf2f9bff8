/*
 * Binds global search results to a grid of posters with names and opens a live or on-demand detail
 * screen when an item is tapped. getView takes its row from a position-keyed view map when one is
 * stored there and otherwise inflates a new row. It skips data binding entirely while a
 * PullableGridView reports that it is measuring. refreshAdapter replaces the context, list and
 * type together, and clearMap discards the map when the adapter is no longer needed.
 */
package com.alnora.mobile.hksc.adapter;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellato.xmedia.elements.ElementGlobalContentInfo;
import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.activity.LiveDetailsActivity;
import com.alnora.mobile.hksc.activity.VodDetailsActivity;
import com.alnora.mobile.hksc.utils.StartActivityTool;
import com.alnora.mobile.hksc.utils.XMImageLoader;
import com.alnora.mobile.hksc.view.PullableGridView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 更多中GridView适配器
 */
public class SearchResultListViewAdapter extends BaseAdapter {
    private static final String TAG = "MoreGridViewAdapter";
    private int mType;
    private ArrayList<ElementGlobalContentInfo> mContentInfos;
    /**
     * Keyed by adapter position; getView checks it before falling back to inflation, and clearMap
     * sets it to null.
     */
    private HashMap<Integer, View> mViewHashMap = new HashMap<Integer, View>();
    private Context mContext;

    public SearchResultListViewAdapter(Context context, ArrayList<ElementGlobalContentInfo> contentInfos, int type) {
        mContext = context;
        mContentInfos = contentInfos;
        mType = type;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Afterwards the map reference is null and getView reads it first, so call this only once no
     * more rows will be bound.
     */
    public void clearMap() {
        mViewHashMap.clear();
        mViewHashMap = null;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving 0 rows.
        return mContentInfos == null ? 0 : mContentInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A stored view is reused as is and the ListView's convertView is ignored, so every miss
        // inflates a fresh row.
        if (mViewHashMap.get(position) != null && mViewHashMap.containsKey(position)) {
            convertView = mViewHashMap.get(position);
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.base_gridview_item, null);
            holder = new ViewHolder();
            holder.mView = convertView.findViewById(R.id.more_item_view);
            holder.mIcon = (ImageView) convertView.findViewById(R.id.more_vod_icon);
            holder.mVipIcon = (ImageView) convertView.findViewById(R.id.vod_vip);
            holder.mTextViewName = (TextView) convertView.findViewById(R.id.more_vod_name);
            convertView.setTag(holder);
        }
        // While the static measuring flag is set on a PullableGridView parent, the row is returned
        // without binding: no poster load, no text and no click listener.
        if (parent instanceof PullableGridView && PullableGridView.mIsOnmeasure) {
            return convertView;
        }
        if (mContentInfos != null) {
            XMImageLoader.getInstance().loadBitmap(holder.mIcon, mContentInfos.get(position).poster,
                    R.mipmap.default_poster_325x180);
            holder.mTextViewName.setText(mContentInfos.get(position).name);
        }
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up at tap time from the current list, so after refreshAdapter
                // the same position reads the new data. Only type "live" goes to
                // LiveDetailsActivity; every other type opens VodDetailsActivity.
                ElementGlobalContentInfo elementGlobalContentInfo = mContentInfos.get(position);
                String mContentType = elementGlobalContentInfo.type;
                String mContentId = elementGlobalContentInfo.id;
                if (mContentType.equals("live")) {
                    StartActivityTool.intentToActivity(mContext, LiveDetailsActivity.class, mContentId, "", "", "", "");
                } else {
                    StartActivityTool.intentToActivity(mContext, VodDetailsActivity.class, mContentInfos.get(position).id);
                }
            }
        });
        return convertView;
    }

    public void refreshAdapter(AppCompatActivity context, ArrayList<ElementGlobalContentInfo> contentInfos, int type) {
        mContext = context;
        mContentInfos = contentInfos;
        mType = type;
        notifyDataSetChanged();
    }

    class ViewHolder {
        View mView;
        ImageView mIcon;
        TextView mTextViewName;
        ImageView mVipIcon;
    }
}
