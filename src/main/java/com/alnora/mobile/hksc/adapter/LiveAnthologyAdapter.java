/*
 * Lists episode titles as clickable text and highlights at most one of them. mIsClick holds one
 * flag per title in the same order. A click clears every flag, sets the clicked one, redraws the
 * list so colors update, and then reports the view, position and mVodType to the listener. The
 * constructor and LiveAnthologyRefreshAdapter both rebuild that state from a title list and an
 * initial position, where -1 means nothing is highlighted.
 */
package com.alnora.mobile.hksc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnora.mobile.hksc.R;

import java.util.ArrayList;

public class LiveAnthologyAdapter extends  RecyclerView.Adapter<LiveAnthologyAdapter.ViewHolder>{
    private static final String TAG = "VodAnthologyAdapter";
    private Context mContext;
    private ArrayList<String> mDatas;
    private int mVodType;
    private ArrayList<Boolean> mIsClick;
    private OnItemClickListener mOnItemClickListener;//this listener is defined in the class
    private LayoutInflater mInflater;

    public interface OnItemClickListener{
        void onItemClick(View v, int position,int type);
    }

    /**
     * position must be -1 or a valid index into episodes; any other value makes mIsClick.set throw
     * IndexOutOfBoundsException.
     */
    public LiveAnthologyAdapter(Context context, ArrayList<String> episodes, int position){
        this.mContext = context;
        this.mDatas = episodes;
        this.mVodType = android.R.attr.type;
        mIsClick = new ArrayList<>();

        // One false per title, so mIsClick always matches mDatas in length after construction.
        for (int i = 0; i<mDatas.size(); i++){
            mIsClick.add(false);//add the number of data's false to the mIsClick
        }

        if(position != -1) {
            mIsClick.set(position, true);//mark the given position as clicked
        }
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Resets every field the same way the constructor does, but does not notify the RecyclerView,
     * so the caller has to trigger a redraw afterward.
     */
    public void LiveAnthologyRefreshAdapter(Context context, ArrayList<String> episodes, int position){
        this.mContext = context;
        this.mDatas = episodes;
        this.mVodType = android.R.attr.type;
        mIsClick = new ArrayList<>();

        for (int i = 0; i<mDatas.size(); i++){
            mIsClick.add(false);//add the number of data's false to the mIsClick
        }
        if(position != -1) {
            mIsClick.set(position, true);//mark the given position as clicked
        }
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * To handle the click color change
     */
    private void chooseVodType(ViewHolder holder, int position){
        // The highlighted title takes the home_menu_normal color; every other title gets a fixed
        // color parsed from a hex string.
        if(mIsClick.get(position)){
            holder.mTextViewEpisodes.setTextColor(mContext.getResources().getColor(R.color.home_menu_normal));
        }else{
            holder.mTextViewEpisodes.setTextColor(Color.parseColor("#e1767676"));
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mTextViewEpisodes.setText(mDatas.get(position));

        chooseVodType(holder, position);

        // The click handler is attached only if a listener was already set when this row was
        // bound, so setOnItemClickListener should run before the list first binds.
        if(mOnItemClickListener != null) {
            holder.mTextViewEpisodes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for(int i = 0; i < mIsClick.size(); i++) {
                        mIsClick.set(i, false);
                    }
                    mIsClick.set(position, true);
                    // A full redraw recolors the previously highlighted row as well as the new
                    // one.
                    notifyDataSetChanged();
                    mOnItemClickListener.onItemClick(holder.mTextViewEpisodes, position, mVodType);
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.details_recycle_episodes_item, null);

        return new ViewHolder(view);
    }

    public void setOnItemClickListener (OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTextViewEpisodes;//to get the textView from the XML

        public ViewHolder(View itemView) {
            super(itemView);

            mTextViewEpisodes = (TextView)itemView.findViewById(R.id.vod_episodes_button);
        }
    }
}
