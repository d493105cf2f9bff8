/*
 * Shows a list of recommendation categories, where each row has a title, a "more" link and up to
 * four tiles with a poster, a name and a VIP badge. getView inflates or recycles a row through
 * ViewHolder, fills the tiles from the row's item list and then calls initListener to bind the
 * click handlers. The click handlers look up the shared list by the row position at tap time. A
 * tap opens a detail or "more" activity through StartActivityTool, chosen by the item's type
 * string. refreshAdapter swaps the context and the list and makes the ListView redraw.
 */
package com.alnora.mobile.hksc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellato.xmedia.elements.ElementMenuInfo;
import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.activity.LiveDetailsActivity;
import com.alnora.mobile.hksc.activity.LiveMoreActivity;
import com.alnora.mobile.hksc.activity.MoreActivity;
import com.alnora.mobile.hksc.activity.VodDetailsActivity;
import com.alnora.mobile.hksc.data.VodRecommendInfo;
import com.alnora.mobile.hksc.utils.StartActivityTool;
import com.alnora.mobile.hksc.utils.XMImageLoader;

import java.util.ArrayList;

public class VodListAdapter extends BaseAdapter {
    public static final String TAG = "VodListAdapter";
    /**
     * Used to inflate rows and as the launch context for every activity start; refreshAdapter
     * replaces it.
     */
    private Context mContext;
    /**
     * One entry per row, and each entry holds the up to four tile items. The reference is stored
     * as given, so callers that change this list must call refreshAdapter or notifyDataSetChanged.
     * It may be null.
     */
    private ArrayList<VodRecommendInfo> mVodRecommendInfos;

    public VodListAdapter(Context context, ArrayList<VodRecommendInfo> vod_recommend) {
        this.mContext = context;
        this.mVodRecommendInfos = vod_recommend;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView draws no rows and never asks getView for a
        // position.
        if (mVodRecommendInfos == null) {
            return 0;
        } else {
            return mVodRecommendInfos.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the VodRecommendInfo; code that needs the row data
        // indexes mVodRecommendInfos directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when the ListView has no view to recycle. setTag keeps the holder
        // on the view, so a reused row skips every findViewById below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(this.mContext, R.layout.base_listview_item, null);
            convertView.setTag(viewHolder);
            viewHolder.mTextViewTitle = (TextView) convertView.findViewById(R.id.vod_tag);
            viewHolder.mTextViewMore = (TextView) convertView.findViewById(R.id.vod_more);

            //获取四个view item
            viewHolder.mFirstView = convertView.findViewById(R.id.vod_first_icon);
            // All four tile containers use the same child ids, so each lookup starts from its own
            // container. Searching from convertView would return the first tile's children for
            // every tile.
            viewHolder.mFirstIcon = (ImageView) viewHolder.mFirstView.findViewById(R.id.vod_base_icon);
            viewHolder.mFirstVipIcon = (ImageView) viewHolder.mFirstView.findViewById(R.id.vod_vip_icon);
            viewHolder.mFirstName = (TextView) viewHolder.mFirstView.findViewById(R.id.vod_base_name);
            viewHolder.mSecondView = convertView.findViewById(R.id.vod_second_icon);
            viewHolder.mSecondIcon = (ImageView) viewHolder.mSecondView.findViewById(R.id.vod_base_icon);
            viewHolder.mSecondVipIcon = (ImageView) viewHolder.mSecondView.findViewById(R.id.vod_vip_icon);
            viewHolder.mSecondName = (TextView) viewHolder.mSecondView.findViewById(R.id.vod_base_name);
            viewHolder.mThreeView = convertView.findViewById(R.id.vod_three_icon);
            viewHolder.mThreeIcon = (ImageView) viewHolder.mThreeView.findViewById(R.id.vod_base_icon);
            viewHolder.mThreeVipIcon = (ImageView) viewHolder.mThreeView.findViewById(R.id.vod_vip_icon);
            viewHolder.mThreeName = (TextView) viewHolder.mThreeView.findViewById(R.id.vod_base_name);
            viewHolder.mFourView = convertView.findViewById(R.id.vod_four_icon);
            viewHolder.mFourIcon = (ImageView) viewHolder.mFourView.findViewById(R.id.vod_base_icon);
            viewHolder.mFourVipIcon = (ImageView) viewHolder.mFourView.findViewById(R.id.vod_vip_icon);
            viewHolder.mFourName = (TextView) viewHolder.mFourView.findViewById(R.id.vod_base_name);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every field is set again on each call, because a recycled row still shows the text,
        // images and visibility of the row it last displayed.
        viewHolder.mTextViewTitle.setText(mVodRecommendInfos.get(position).mTitle);
        ArrayList<ElementMenuInfo.MenuRecommendContentInfo> mRecommendInfoList = mVodRecommendInfos.get(position).mRecommendInfoList;
        // A category without items shows no tiles.
        setVisible(viewHolder, 0);
        if(mRecommendInfoList != null){

            // Tiles are filled in order, and each block's setVisible call overrides the one before
            // it. For example, with three items the last call is setVisible(viewHolder, 3): tiles
            // one to three show and tile four is hidden. A tile whose item is null is hidden after.
            if(mRecommendInfoList.size() >= 1 && mRecommendInfoList.get(0) != null){
                // Passes the poster URL to the shared XMImageLoader singleton along with the
                // default poster resource for this icon.
                XMImageLoader.getInstance().loadBitmap(viewHolder.mFirstIcon, mRecommendInfoList.get(0).poster,
                        R.mipmap.default_poster_325x180);
                viewHolder.mFirstName.setText(mRecommendInfoList.get(0).title);
                // The badge is set in both branches so a recycled row drops a badge left from
                // earlier data. A non-empty productId shows the badge.
                if(!mRecommendInfoList.get(0).productId.isEmpty()){
                    viewHolder.mFirstVipIcon.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.mFirstVipIcon.setVisibility(View.GONE);
                }
                setVisible(viewHolder, 1);
            }

            if(mRecommendInfoList.size() >= 2 && mRecommendInfoList.get(1) != null){
                // Same steps as the first tile, for index 1.
                XMImageLoader.getInstance().loadBitmap(viewHolder.mSecondIcon, mRecommendInfoList.get(1).poster,
                        R.mipmap.default_poster_325x180);
                viewHolder.mSecondName.setText(mRecommendInfoList.get(1).title);
                if(!mRecommendInfoList.get(1).productId.isEmpty()){
                    viewHolder.mSecondVipIcon.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.mSecondVipIcon.setVisibility(View.GONE);
                }
                setVisible(viewHolder, 2);
            }

            if(mRecommendInfoList.size() >= 3 && mRecommendInfoList.get(2) != null){
                // Same steps as the first tile, for index 2.
                XMImageLoader.getInstance().loadBitmap(viewHolder.mThreeIcon, mRecommendInfoList.get(2).poster,
                        R.mipmap.default_poster_325x180);
                viewHolder.mThreeName.setText(mRecommendInfoList.get(2).title);
                if(!mRecommendInfoList.get(2).productId.isEmpty()){
                    viewHolder.mThreeVipIcon.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.mThreeVipIcon.setVisibility(View.GONE);
                    viewHolder.mThreeView.setClickable(false);
                }
                setVisible(viewHolder, 3);
            }

            if(mRecommendInfoList.size() >= 4 && mRecommendInfoList.get(3) != null){
                // Same steps as the first tile, for index 3.
                XMImageLoader.getInstance().loadBitmap(viewHolder.mFourIcon, mRecommendInfoList.get(3).poster,
                        R.mipmap.default_poster_325x180);
                viewHolder.mFourName.setText(mRecommendInfoList.get(3).title);
                if(!mRecommendInfoList.get(3).productId.isEmpty()){
                    viewHolder.mFourVipIcon.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.mFourVipIcon.setVisibility(View.GONE);
                    viewHolder.mFourView.setClickable(false);
                }
                setVisible(viewHolder, 4);
            }
            // Runs after the size-based blocks. Example: three items with index 1 null. The first
            // and third blocks run, so the last call is setVisible(viewHolder, 3) and three tiles
            // show; this loop then hides tile two. Bounding i by the list size avoids indexing
            // past a short list.
            View[] tiles = {viewHolder.mFirstView, viewHolder.mSecondView, viewHolder.mThreeView, viewHolder.mFourView};
            for (int i = 0; i < tiles.length && i < mRecommendInfoList.size(); i++) {
                if (mRecommendInfoList.get(i) == null) {
                    tiles[i].setVisibility(View.GONE);
                }
            }
        }

        // Listeners are bound on every call, because a recycled row's views still hold handlers
        // tied to its previous position.
        initListener(viewHolder, position);

        return convertView;
    }

    /**
     * Each handler captures only the row position and reads mVodRecommendInfos when tapped, so
     * after refreshAdapter a tap reads the new list at that index.
     */
    private void initListener(ViewHolder viewHolder, final int position) {
        viewHolder.mTextViewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到更多界面
                VodRecommendInfo vodRecommendInfo = mVodRecommendInfos.get(position);
                //如果是直播更多跳转到另一个界面
                if (vodRecommendInfo.mRecommendInfoList != null && !vodRecommendInfo.mRecommendInfoList.isEmpty()
                        && vodRecommendInfo.mRecommendInfoList.get(0) != null
                        && vodRecommendInfo.mRecommendInfoList.get(0).type.equals("live")) {
                    // The first item's type picks the target. "live" opens LiveMoreActivity with
                    // only the title; any other type, or a category without a first item, opens
                    // MoreActivity with the category id and title.
                    StartActivityTool.intentToActivity(mContext, LiveMoreActivity.class, vodRecommendInfo.mTitle);
                } else {
                    StartActivityTool.intentToActivity(mContext, MoreActivity.class, vodRecommendInfo.mCategoryId, vodRecommendInfo.mTitle);
                }
            }
        });
        viewHolder.mFirstView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on this tile does nothing unless the row has at least one item.
                if(mVodRecommendInfos.get(position).mRecommendInfoList.size()<1){
                    return;
                }
                //拿Id
                ElementMenuInfo.MenuRecommendContentInfo selectinfo = mVodRecommendInfos.get(position).mRecommendInfoList.get(0);
                // The item's url field serves as the id passed to the detail screen. A type other
                // than "vod" or "live" makes the tap do nothing.
                String type = selectinfo.type;
                String itemId = selectinfo.url;
                if (type.equals("vod")) {
                    startActivity(itemId);
                } else if (type.equals("live")) {
                    // Opens the live detail screen with the url, an empty string, the title,
                    // another empty string and the productId, in that order.
                    StartActivityTool.intentToActivity(mContext, LiveDetailsActivity.class, itemId, "", selectinfo.title, "", selectinfo.productId);
                }
            }
        });

        viewHolder.mSecondView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on this tile does nothing unless the row has at least two items.
                if(mVodRecommendInfos.get(position).mRecommendInfoList.size()<2){
                    return;
                }
                //拿Id
                ElementMenuInfo.MenuRecommendContentInfo selectinfo = mVodRecommendInfos.get(position).mRecommendInfoList.get(1);
                String type = selectinfo.type;
                String itemId = selectinfo.url;
                if (type.equals("vod")) {
                    startActivity(itemId);
                } else if (type.equals("live")) {
                    StartActivityTool.intentToActivity(mContext, LiveDetailsActivity.class, itemId, "", selectinfo.title, "", selectinfo.productId);
                }
            }
        });

        viewHolder.mThreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on this tile does nothing unless the row has at least three items.
                if(mVodRecommendInfos.get(position).mRecommendInfoList.size()<3){
                    return;
                }
                //拿Id
                ElementMenuInfo.MenuRecommendContentInfo selectinfo = mVodRecommendInfos.get(position).mRecommendInfoList.get(2);
                String type = selectinfo.type;
                String itemId = selectinfo.url;
                if (type.equals("vod")) {
                    startActivity(itemId);
                } else if (type.equals("live")) {
                    StartActivityTool.intentToActivity(mContext, LiveDetailsActivity.class, itemId, "", selectinfo.title, "", selectinfo.productId);
                }
            }
        });

        viewHolder.mFourView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on this tile does nothing unless the row has at least four items.
                if(mVodRecommendInfos.get(position).mRecommendInfoList.size()<4){
                    return;
                }
                //拿Id
                ElementMenuInfo.MenuRecommendContentInfo selectinfo = mVodRecommendInfos.get(position).mRecommendInfoList.get(3);
                String type = selectinfo.type;
                String itemId = selectinfo.url;
                if (type.equals("vod")) {
                    startActivity(itemId);
                } else if (type.equals("live")) {
                    StartActivityTool.intentToActivity(mContext, LiveDetailsActivity.class, itemId, "", selectinfo.title, "", selectinfo.productId);
                }
            }
        });
    }

    /**
     * Shared by all four tiles for "vod" items. It passes only the item id to VodDetailsActivity.
     */
    private void startActivity(String itemId) {
        StartActivityTool.intentToActivity(mContext, VodDetailsActivity.class, itemId);
    }

    /**
     * count is how many leading tiles to show, from 0 to 4; the tiles after it are hidden. Any
     * other value leaves visibility unchanged.
     */
    private void setVisible(ViewHolder viewHolder, int count) {
        // Each case sets all four tiles, so the result does not depend on what a recycled row
        // showed before.
        switch (count) {
            case 0:
                viewHolder.mFirstView.setVisibility(View.GONE);
                viewHolder.mSecondView.setVisibility(View.GONE);
                viewHolder.mThreeView.setVisibility(View.GONE);
                viewHolder.mFourView.setVisibility(View.GONE);
                break;
            case 1:
                viewHolder.mFirstView.setVisibility(View.VISIBLE);
                viewHolder.mSecondView.setVisibility(View.GONE);
                viewHolder.mThreeView.setVisibility(View.GONE);
                viewHolder.mFourView.setVisibility(View.GONE);
                break;
            case 2:
                viewHolder.mFirstView.setVisibility(View.VISIBLE);
                viewHolder.mSecondView.setVisibility(View.VISIBLE);
                viewHolder.mThreeView.setVisibility(View.GONE);
                viewHolder.mFourView.setVisibility(View.GONE);
                break;
            case 3:
                viewHolder.mFirstView.setVisibility(View.VISIBLE);
                viewHolder.mSecondView.setVisibility(View.VISIBLE);
                viewHolder.mThreeView.setVisibility(View.VISIBLE);
                viewHolder.mFourView.setVisibility(View.GONE);
                break;
            case 4:
                viewHolder.mFirstView.setVisibility(View.VISIBLE);
                viewHolder.mSecondView.setVisibility(View.VISIBLE);
                viewHolder.mThreeView.setVisibility(View.VISIBLE);
                viewHolder.mFourView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isEnabled(int i) {
        // Every row is disabled, so the ListView does not run its own item-click or selection
        // handling for any row. Taps act only through the "more" text and the tile listeners.
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Matches isEnabled, which returns false for every position.
        return false;
    }

    /**
     * Replaces both the context and the list. notifyDataSetChanged makes the ListView call
     * getCount and getView again, and a null list then shows no rows.
     */
    public void refreshAdapter(Context context, ArrayList<VodRecommendInfo> vodRecommendInfos) {
        this.mContext = context;
        this.mVodRecommendInfos = vodRecommendInfos;
        this.notifyDataSetChanged();
    }

    /**
     * Holds the views found once when a row is inflated. Each of the four tile groups has a
     * container, a poster, a VIP badge and a name.
     */
    class ViewHolder {
        TextView mTextViewTitle;
        TextView mTextViewMore;
        /**
         * The container is the view that setVisible shows or hides, and the one whose click
         * listener opens the item.
         */
        View mFirstView;
        ImageView mFirstIcon;
        ImageView mFirstVipIcon;
        TextView mFirstName;
        View mSecondView;
        ImageView mSecondIcon;
        ImageView mSecondVipIcon;
        TextView mSecondName;
        View mThreeView;
        ImageView mThreeIcon;
        ImageView mThreeVipIcon;
        TextView mThreeName;
        View mFourView;
        ImageView mFourIcon;
        ImageView mFourVipIcon;
        TextView mFourName;
    }
}
