/*
 * Shows a list of episodes in a RecyclerView as one text button per episode, with at most one of
 * them highlighted as selected. The selection lives in mIsClick, a list of flags kept index for
 * index with mEpisodeInfos. The constructor or VodAnthologyRefreshAdapter builds that list from
 * playIndex. Binding uses the flags to pick the text colour and background for the current video
 * type. A tap clears every flag, sets the tapped one, rebinds all rows, then reports the episode's
 * contentId, position and type to the listener.
 */
package com.alnora.mobile.hksc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellato.xmedia.elements.ElementEpisodeInfo;
import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.utils.LogUtil;
import com.alnora.mobile.hksc.utils.XMConstant;

import java.util.ArrayList;

/**
 * vod anthology RecyclerView Adapter
 */
public class VodAnthologyAdapter extends RecyclerView.Adapter<VodAnthologyAdapter.ViewHolder> {

    private final static String TAG = "VodAnthologyAdapter";

    private Context mContext;
    private ArrayList<ElementEpisodeInfo> mEpisodeInfos;
    /**
     * Same length as mEpisodeInfos; after the constructor, a refresh or a tap, exactly one entry
     * is true when the list is non-empty.
     */
    private ArrayList<Boolean> mIsClick;    // Check whether the item is selected

    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;

    // Video type
    private int mVodType;

    /**
     * Each row holds a single TextView that both shows the label and takes the tap.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
         TextView mTextViewEpisodes;

        public ViewHolder(View view) {
            super(view);

            mTextViewEpisodes = (TextView) view.findViewById(R.id.vod_episodes_button);
        }
    }

    /**
     * vodCategory receives mVodType unchanged, so the receiver can tell which kind of list
     * produced the tap.
     */
    public interface OnItemClickListener{
        void onItemClick(View v, String programId, int position,int vodCategory);
    }


    /**
     * On an empty list no flags are created and playIndex is ignored; otherwise playIndex must lie
     * in 0..size-1.
     */
    public VodAnthologyAdapter(Context context, ArrayList<ElementEpisodeInfo> episodeInfos, int playIndex, int vodType){
        mContext = context;
        mEpisodeInfos = episodeInfos;
        mVodType = vodType;

        mIsClick = new ArrayList<>();

        if (episodeInfos.size() > 0){
            for (int index = 0; index < mEpisodeInfos.size(); index++){
                mIsClick.add(false);
            }
            // For example, 5 episodes with playIndex 2 give [false, false, true, false, false].
            mIsClick.set(playIndex, true);
        }

        mInflater = LayoutInflater.from(mContext);
    }


    /**
     * Repeats the constructor's setup on an existing adapter, with the same playIndex range rule,
     * so the list can switch data or type in place.
     */
    public void VodAnthologyRefreshAdapter(Context context, ArrayList<ElementEpisodeInfo> episodeInfos, int playIndex, int vodType){
        mContext = context;
        mEpisodeInfos = episodeInfos;
        mVodType = vodType;

        mIsClick = new ArrayList<>();

        if (episodeInfos.size() > 0){
            for (int index = 0; index < mEpisodeInfos.size(); index++){
                mIsClick.add(false);
            }
            mIsClick.set(playIndex, true);
        }

        mInflater = LayoutInflater.from(mContext);

        // Without this the RecyclerView would keep showing the old labels and highlight.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mEpisodeInfos.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ElementEpisodeInfo elementEpisodeInfo = mEpisodeInfos.get(position);

        // Types 1, 3 and 10 show the episode sort text
        if (mVodType == XMConstant.EPISODES || mVodType == XMConstant.DIALOG || mVodType == XMConstant.PLAYER){
            holder.mTextViewEpisodes.setText(elementEpisodeInfo.sort);
        }
        // Type 2 shows the episode name
        else if (mVodType == XMConstant.VARIETY){
            holder.mTextViewEpisodes.setText(elementEpisodeInfo.name);
        }

        // Styling runs after the text is set and reads the selection flag for this position.
        chooseVodType(holder, position);

        // The click handler is attached only while binding, so rows bound before
        // setOnItemClickListener stay without one until they are rebound.
        if (mOnItemClickListener != null){

            holder.mTextViewEpisodes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clearing every flag before setting the tapped one keeps the selection to a
                    // single row.
                    for (int index = 0; index < mIsClick.size(); index++){
                        mIsClick.set(index, false);
                    }
                    mIsClick.set(position, true);

                    // Rebinds every row, so the previously selected row is restyled as normal.
                    notifyDataSetChanged();

                    // The listener runs after the flags change, so any refresh it triggers starts
                    // from the new selection.
                    mOnItemClickListener.onItemClick(holder.mTextViewEpisodes,
                            mEpisodeInfos.get(position).contentId,
                            position, mVodType);
                }
            });

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.details_recycle_episodes_item, null);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    /**
     * Only these four types are styled; for any other type, colour and background stay as the view
     * already had them.
     */
    private void chooseVodType(ViewHolder holder, int position){
        // Set text color and background by video type and selection state
        if (mVodType == XMConstant.EPISODES){
            if (mIsClick.get(position)){
                holder.mTextViewEpisodes.setTextColor(Color.parseColor("#ffffff"));
                holder.mTextViewEpisodes.setBackgroundResource(R.mipmap.details_episodes_anthology_selected);
            }else {
                holder.mTextViewEpisodes.setTextColor(Color.parseColor("#e1767676"));
                holder.mTextViewEpisodes.setBackgroundResource(R.mipmap.details_episodes_anthology_normal);
            }
        }
        else if (mVodType == XMConstant.VARIETY){
            if (mIsClick.get(position)){
                holder.mTextViewEpisodes.setTextColor(Color.parseColor("#ffffff"));
                holder.mTextViewEpisodes.setBackgroundResource(R.mipmap.details_vod_variety_selected);
            }else {
                holder.mTextViewEpisodes.setTextColor(Color.parseColor("#e1767676"));
                holder.mTextViewEpisodes.setBackgroundResource(R.mipmap.details_vod_variety_normal);
            }
        }
        else if (mVodType == XMConstant.DIALOG){
            // The dialog type changes only the text colour, never the background.
            LogUtil.d(TAG, "dialog");
            if (mIsClick.get(position)){
                holder.mTextViewEpisodes.setTextColor(mContext.getResources().getColor(R.color.home_menu_selected));
            }else {
                holder.mTextViewEpisodes.setTextColor(Color.parseColor("#e1767676"));
            }
        }
        else if (mVodType == XMConstant.PLAYER){
            if (mIsClick.get(position)){
                holder.mTextViewEpisodes.setTextColor(Color.parseColor("#ffffff"));
                holder.mTextViewEpisodes.setBackgroundResource(R.mipmap.player_rosolution_selected);
            }else {
                holder.mTextViewEpisodes.setTextColor(Color.parseColor("#e1767676"));
                holder.mTextViewEpisodes.setBackgroundResource(R.mipmap.player_rosolution_normal);
            }
        }

    }

    /**
     * Must be called before rows are bound for taps to be handled.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

}
