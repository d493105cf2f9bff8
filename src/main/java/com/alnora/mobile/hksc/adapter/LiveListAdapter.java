/*
 * Lists live channels and ad entries from a list of recommended content items, reusing row views
 * through a ViewHolder. getView shows either the ad layout or the channel row, depending on
 * whether the item's type is "ad". The channel row has a poster, title, style text, and a VIP icon
 * when productId is non-empty. initListener then attaches a click handler to the row. The handler
 * opens the ad's link for ads, or starts LiveDetailsActivity through StartActivityTool with the
 * item's url, title, productId and a preview flag. refreshAdapter swaps the context and data and
 * redraws.
 */
package com.alnora.mobile.hksc.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellato.xmedia.elements.ElementMenuInfo.MenuRecommendContentInfo;
import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.activity.LiveDetailsActivity;
import com.alnora.mobile.hksc.utils.LogUtil;
import com.alnora.mobile.hksc.utils.StartActivityTool;
import com.alnora.mobile.hksc.utils.XMImageLoader;

import java.util.ArrayList;

/**
 * 直播频道页面listview适配器
 */
public class LiveListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Built from mContext; refreshAdapter rebuilds it together with the context so both stay
     * paired.
     */
    private LayoutInflater mInflater;
    private ArrayList<MenuRecommendContentInfo> mChannelInfos;

    public LiveListAdapter(Context context, ArrayList<MenuRecommendContentInfo> mChannelInfos) {
        this.mContext = context;
        this.mChannelInfos = mChannelInfos;
        this.mInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {
        return mChannelInfos == null ? 0 : mChannelInfos.size();
    }

    /**
     * Returns the position itself, boxed as an Integer, rather than the content item.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning false makes the list ignore item taps itself; clicks come only from the listener
     * set on each row's mView in initListener.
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
            // The tag can be set before the fields are filled because the same holder object is
            // stored and filled afterwards.
            convertView.setTag(holder);
            holder.mView = convertView.findViewById(R.id.live_program);
            holder.mLiveItem = convertView.findViewById(R.id.live_item);
            holder.mAdLayout = convertView.findViewById(R.id.ad_layout);
            holder.mLiveIcon = (ImageView) convertView.findViewById(R.id.live_icon);
            holder.mVipIcon = (ImageView) convertView.findViewById(R.id.live_vip_icon);
            holder.mLiveName = (TextView) convertView.findViewById(R.id.live_name);
            holder.mLiveTime = (TextView) convertView.findViewById(R.id.live_time);
            holder.mAdImg = (ImageView) convertView.findViewById(R.id.iv_ad_img);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (mChannelInfos != null) {
            MenuRecommendContentInfo menuRecommendContentInfo = mChannelInfos.get(position);
            // Items whose type equals "ad" show only the ad layout with a fixed placeholder
            // background; every other type shows the channel row. Both branches set the visibility
            // of both layouts because a recycled row may still show the other one.
            if(menuRecommendContentInfo.type.equals("ad")){
                holder.mLiveItem.setVisibility(View.GONE);
                holder.mAdLayout.setVisibility(View.VISIBLE);
                holder.mAdLayout.setBackgroundResource(R.mipmap.default_poster_515x180);
            }else{
            	holder.mLiveItem.setVisibility(View.VISIBLE);
            	holder.mAdLayout.setVisibility(View.GONE);
                // Passes R.mipmap.default_poster_192x108 to the loader as the default image for
                // the poster.
                XMImageLoader.getInstance().loadBitmap(holder.mLiveIcon, menuRecommendContentInfo.poster, R.mipmap.default_poster_192x108);
                holder.mLiveName.setText(menuRecommendContentInfo.title);
                holder.mLiveTime.setText(menuRecommendContentInfo.style);
                // A non-empty productId shows the VIP icon and an empty one hides it, resetting
                // any icon a recycled row had.
                if(!menuRecommendContentInfo.productId.isEmpty()){
                    holder.mVipIcon.setVisibility(View.VISIBLE);
                }else{
                    holder.mVipIcon.setVisibility(View.GONE);
                }
            }
        }
        initListener(holder, position);
        return convertView;
    }

    /**
     * Runs on every bind, replacing the listener on a recycled row so a tap uses the current
     * position. The item is looked up when the tap happens, so it reads whatever mChannelInfos
     * holds at that moment.
     */
    private void initListener(ViewHolder holder, final int position) {
        holder.mView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MenuRecommendContentInfo menuRecommendContentInfo = mChannelInfos.get(position);
                // Ad items are opened with ACTION_VIEW, which lets the system pick an app able to
                // show the link.
                if(menuRecommendContentInfo.type.equals("ad")){
                    //此处添加广告跳转链接
                    Uri uri = Uri.parse("https://www.baidu.com");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);
                }else{
                    // The preview flag is true only when isPreview equals "Y" exactly. Any other
                    // value, such as "N" or an empty string, gives false.
                    StartActivityTool.intentToActivity(mContext, LiveDetailsActivity.class,
                            menuRecommendContentInfo.url, "", menuRecommendContentInfo.title, "" , menuRecommendContentInfo.productId, menuRecommendContentInfo.isPreview.equals("Y"));
                    LogUtil.d("isPreview",""+menuRecommendContentInfo.isPreview.equals("Y"));

                }
            }
        });
    }

    /**
     * mView is the clickable row; mLiveItem and mAdLayout are the two layouts that getView toggles
     * between.
     */
    class ViewHolder {
        ImageView mLiveIcon;
        ImageView mVipIcon;
        View mView;
        View mLiveItem;
        View mAdLayout;
        TextView mLiveName;
        TextView mLiveTime;
        ImageView mAdImg;
    }

    /**
     * Replaces context, inflater and list together, then redraws through notifyDataSetChanged.
     */
    public void refreshAdapter(Context context, ArrayList<MenuRecommendContentInfo> channelInfos) {
        this.mContext = context;
        this.mChannelInfos = channelInfos;
        this.mInflater = LayoutInflater.from(this.mContext);
        notifyDataSetChanged();
    }

}
