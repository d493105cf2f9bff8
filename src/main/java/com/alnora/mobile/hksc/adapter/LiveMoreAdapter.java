/*
 * Lists ElementChannelInfo channels in the same row layout as the live channel list. Each row
 * shows the logo, channel name, channelNumer text, and a VIP icon when productId is non-empty.
 * getView binds a recycled or newly inflated row through its ViewHolder. initListener hooks the
 * row so a tap starts LiveDetailsActivity through StartActivityTool with that channel's
 * scheduleId, channelId, channelName, quality and productId. refreshAdapter replaces the context
 * and list and redraws.
 */
package com.alnora.mobile.hksc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellato.xmedia.elements.ElementChannelInfo;
import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.activity.LiveDetailsActivity;
import com.alnora.mobile.hksc.utils.StartActivityTool;
import com.alnora.mobile.hksc.utils.XMImageLoader;

import java.util.ArrayList;

/**
 * 直播频道页面listview适配器
 */
public class LiveMoreAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<ElementChannelInfo> mChannelInfos;

    public LiveMoreAdapter(Context context, ArrayList<ElementChannelInfo> mChannelInfos) {
        this.mContext = context;
        this.mChannelInfos = mChannelInfos;
        this.mInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {
        return mChannelInfos == null ? 0 : mChannelInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the channel object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning false makes the list ignore item taps itself; taps reach only the listener on each
     * row's mView.
     */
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
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.live_all_listview_item, null);
            convertView.setTag(holder);
            holder.mView = convertView.findViewById(R.id.live_program);
            holder.mLiveIcon = (ImageView) convertView.findViewById(R.id.live_icon);
            holder.mVipIcon = (ImageView) convertView.findViewById(R.id.live_vip_icon);
            holder.mLiveName = (TextView) convertView.findViewById(R.id.live_name);
            holder.mLiveTime = (TextView) convertView.findViewById(R.id.live_time);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getCount returns 0 for a null list, so this check only guards binding if the list is
        // read as null here.
        if (mChannelInfos != null) {
            XMImageLoader.getInstance().loadBitmap(holder.mLiveIcon, mChannelInfos.get(position).logo, R.mipmap.default_poster_192x108);
            holder.mLiveName.setText(mChannelInfos.get(position).channelName);
            holder.mLiveTime.setText(mChannelInfos.get(position).channelNumer);
            // An empty productId hides the VIP icon, so a recycled row never keeps the icon from a
            // previous channel.
            if(!mChannelInfos.get(position).productId.isEmpty()){
                holder.mVipIcon.setVisibility(View.VISIBLE);
            }else{
                holder.mVipIcon.setVisibility(View.GONE);
            }
        }
        initListener(holder, position);
        return convertView;
    }

    /**
     * Called on each bind so a recycled row's listener is replaced with one for the current
     * position; the channel is read from the list at tap time.
     */
    private void initListener(ViewHolder holder, final int position) {
        holder.mView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the seven-argument form with no preview flag, passing scheduleId first and
                // channelId second.
                StartActivityTool.intentToActivity(mContext, LiveDetailsActivity.class, mChannelInfos.get(position).scheduleId, mChannelInfos.get(position).channelId, mChannelInfos.get(position).channelName, mChannelInfos.get(position).quality , mChannelInfos.get(position).productId);
            }
        });
    }

    class ViewHolder {
        ImageView mLiveIcon;
        ImageView mVipIcon;
        View mView;
        TextView mLiveName;
        TextView mLiveTime;
    }

    /**
     * Replaces context, inflater and list together, then triggers a redraw.
     */
    public void refreshAdapter(Context context, ArrayList<ElementChannelInfo> channelInfos) {
        this.mContext = context;
        this.mChannelInfos = channelInfos;
        this.mInflater = LayoutInflater.from(this.mContext);
        notifyDataSetChanged();
    }

}
