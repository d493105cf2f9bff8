/*
 * Fills a grid inside the player's dialog with episode cells, choosing one of two cell layouts by
 * mType. Episode types show a numbered button; variety and live types show a card with the sort
 * text above the name. Like the list adapter, it keeps one boolean flag per episode in mIsClick to
 * mark the single highlighted cell. A tap clears all flags, marks the tapped cell, redraws the
 * grid and passes the episode's contentId to the listener. The grid shows at most 30 cells. Cells
 * report themselves as disabled, so taps arrive only through listeners set on views inside each
 * cell.
 */
package com.alnora.mobile.hksc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellato.xmedia.elements.ElementEpisodeInfo;
import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.utils.XMConstant;

import java.util.ArrayList;

/**
 * 宫格Adapter
 *
 * 播放器的弹窗Adapter
 *
 */
public class VodDialogGridViewAdapter extends BaseAdapter {

    /**
     * mTextViewName is filled only for the episode layout; mLayout, mProgramTime and mProgramText
     * are filled only for the variety and live layout.
     */
    class ViewHolder{
        TextView mTextViewName;

        RelativeLayout mLayout;
        // 节目期数/集数
        TextView mProgramTime;
        // 节目标题
        TextView mProgramText;
    }

    private ArrayList<ElementEpisodeInfo> mEpisodeInfos;  // Episode information
    private ArrayList<Boolean> mIsClick;               // Check whether the item is selected
    private int mType;                                 // Video type
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    private int mSelected = 0;



    /**
     *
     * @param context                   Context
     * @param episodeInfos              ElementEpisodeInfo collection
     * @param playIndex                 Play index
     * @param type                      Video type
     * */
    public VodDialogGridViewAdapter(Context context, ArrayList<ElementEpisodeInfo> episodeInfos, int playIndex, int type) {
        // When the list is non-empty, playIndex must be a valid index; an empty list leaves no
        // flags.
        mContext = context;
        mEpisodeInfos = episodeInfos;
        mType = type;

        mIsClick = new ArrayList<>();

        if (mEpisodeInfos.size() > 0){
            for (int index = 0; index < mEpisodeInfos.size(); index++){
                mIsClick.add(false);
            }
            mIsClick.set(playIndex, true);
        }

    }



    @Override
    public Object getItem(int position) {
        // Nothing here looks items up through getItem or getItemId; click handlers read
        // mEpisodeInfos by position directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * At most 30 items are shown
     */
    @Override
    public int getCount() {
        // For example, 45 episodes give 30 cells, and episodes at indexes 30 to 44 are never
        // shown.
        if (mEpisodeInfos.size()>30){
            return 30;
        }else if (mEpisodeInfos == null) {
            return 0;
        }else {
            return mEpisodeInfos.size();
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getVodView(position, convertView);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Together with isEnabled, this stops the grid from treating cells as selectable items,
        // leaving taps to the inner click listeners.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    private View getVodView(final int position, View convertView) {

        if (mType == XMConstant.EPISODES) {
            final ViewHolder holder;
            // A view is inflated only when none is being recycled; its holder is kept in the
            // view's tag for reuse.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.details_dialog_episodes_gridview_item, null);
                holder = new ViewHolder();
                // Normal series
                holder.mTextViewName = (TextView) convertView.findViewById(R.id.dialog_episodes_button);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (mEpisodeInfos != null){
                holder.mTextViewName.setText(mEpisodeInfos.get(position).sort);
            }


            // mIsClick must be at least as long as the number of cells shown, or this lookup
            // throws.
            if (mIsClick.get(position)) {
                holder.mTextViewName.setTextColor(Color.parseColor("#ffffff"));
                holder.mTextViewName.setBackgroundResource(R.mipmap.details_episodes_anthology_selected);
            } else {
                holder.mTextViewName.setTextColor(Color.parseColor("#e1767676"));
                holder.mTextViewName.setBackgroundResource(R.mipmap.details_episodes_anthology_normal);
            }


            // The listener is set again on every bind because position is fixed per call, so a
            // recycled view reports its new position.
            holder.mTextViewName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < mIsClick.size(); i++) {
                        mIsClick.set(i, false);
                    }
                    mIsClick.set(position, true);
                    // Redraws the grid so the highlight moves before the listener is told.
                    notifyDataSetChanged();

                    // setOnItemClickListener must have been called before the first tap.
                    mOnItemClickListener.onItemClick(holder.mTextViewName, mEpisodeInfos.get(position).contentId);
                }
            });


        }
        // Variety show layout rendering
        else if (mType == XMConstant.VARIETY || mType == XMConstant.LIVE){
            final ViewHolder holder;
            if (convertView == null){
                convertView = View.inflate(mContext, R.layout.details_dialog_gridview_variety_item, null);
                holder = new ViewHolder();

                // The whole card, not just its text, takes the tap in this layout.
                holder.mLayout = (RelativeLayout) convertView.findViewById(R.id.gridView_item);
                holder.mProgramTime = (TextView) convertView.findViewById(R.id.program_time);
                holder.mProgramText = (TextView) convertView.findViewById(R.id.program_text);

                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (mEpisodeInfos != null){
                holder.mProgramTime.setText(mEpisodeInfos.get(position).sort);
                holder.mProgramText.setText(mEpisodeInfos.get(position).name);
            }


            // Determine the selected state to set the layout
            if (mIsClick.get(position)){
                holder.mProgramTime.setTextColor(Color.parseColor("#ffffff"));
                holder.mProgramText.setTextColor(Color.parseColor("#ffffff"));
                holder.mLayout.setBackgroundResource(R.mipmap.details_variety_anthology_selected);
            }else {
                holder.mProgramTime.setTextColor(Color.parseColor("#e1767676"));
                holder.mProgramText.setTextColor(Color.parseColor("#e1767676"));
                holder.mLayout.setBackgroundResource(R.mipmap.details_variety_anthology_normal);
            }

            // Same single-selection update as the episode layout, but driven by taps on the card.
            holder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < mIsClick.size(); i++){
                        mIsClick.set(i, false);
                    }
                    mIsClick.set(position, true);

                    notifyDataSetChanged();

                    mOnItemClickListener.onItemClick(holder.mLayout, mEpisodeInfos.get(position).contentId);
                }
            });



        }


        return convertView;
    }



    /**
     * Unlike the constructor, it accepts -1 as playIndex to leave every cell unhighlighted; 10
     * episodes with -1 give ten false flags, while 3 marks only index 3. Any other value must be
     * below the list size.
     */
    public void refreshAdapter(Context context,
                               ArrayList<ElementEpisodeInfo> episodeInfos,
                               int playIndex, int type)
    {
        mContext = context;
        mEpisodeInfos = episodeInfos;
        mType = type;

        mIsClick = new ArrayList<>();


        for (int index = 0; index < mEpisodeInfos.size(); index++){
            mIsClick.add(false);
        }

        if (playIndex != -1){
            mIsClick.set(playIndex, true);
        }


        // Rebuilds all visible cells with the new data, type and selection.
        notifyDataSetChanged();
    }


    /**
     * Set item of listener
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }


    public interface OnItemClickListener {
        /**
         * contentId is taken from the tapped episode in mEpisodeInfos.
         */
        void onItemClick(View v, String contentId);
    }


}
