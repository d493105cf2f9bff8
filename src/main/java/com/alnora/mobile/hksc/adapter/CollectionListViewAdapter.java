/*
 * Fills a saved-items list with one of two row layouts, chosen once by the type given to the
 * constructor. A film row shows poster, name, director, cast and star score; a live row shows icon
 * and name. Each row has a checkbox that is visible only when its item's isShow flag is set.
 * Toggling the checkbox stores the state in the item and reports the item through
 * OnShowItemClickListener. Rows are recycled through a ViewHolder kept in the view's tag, and
 * tapping a film row opens the details screen for the item's contentId.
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
import com.alnora.mobile.hksc.utils.XMFileUtil;
import com.alnora.mobile.hksc.utils.XMImageLoader;
import com.alnora.mobile.hksc.view.XMRatingBar;

import java.util.List;

public class CollectionListViewAdapter extends BaseAdapter {
    /**
     * Fixed at construction, so every row of one adapter uses the same layout and a recycled view
     * always carries a holder filled for that layout.
     */
    private int mType;
    /**
     * Held by reference, not copied; the caller's changes to this list show up the next time rows
     * are drawn.
     */
    private List<CollectionVideoItemInfo> items;
    private LayoutInflater inflater;
    private Context mContext;
    private OnShowItemClickListener onShowItemClickListener;


    public CollectionListViewAdapter(List<CollectionVideoItemInfo>  items,Context mContext,int type){
        this.items = items;
        mType = type;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Returning false for every position stops the list from treating rows as selectable; taps are
     * handled by the click listener on each row's inner layout instead.
     */
    @Override
    public boolean isEnabled(int i) {
        return false;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return getView(i,view);
    }
    /**
     * For a type matching neither VIDEO nor LIVE, the view passed in is returned as it came.
     */
    private View getView(int postion, View view){
        if (mType==XMConstant.VIDEO){
            ViewHolder mHolder;
            if (view == null){
                mHolder = new ViewHolder();
                view = inflater.inflate(R.layout.collection_film_listview_item,null);

                mHolder.mLayout = (RelativeLayout)view.findViewById(R.id.collection_listView_item);
                mHolder.mIcon =  (ImageView)view.findViewById(R.id.film_icon);
                mHolder.mCheckBox = (CheckBox)view.findViewById(R.id.collection_film_checkBox);
                mHolder.mFilmName = (TextView)view.findViewById(R.id.film_name);
                mHolder.mFilmDirector = (TextView)view.findViewById(R.id.film_director);
                mHolder.mFileStaring = (TextView)view.findViewById(R.id.film_starring);
                mHolder.mFileScore = (XMRatingBar)view.findViewById(R.id.film_score);
                // Storing the holder in the tag lets recycled rows skip the findViewById lookups.
                view.setTag(mHolder);

            }else{
                mHolder = (ViewHolder) view.getTag();
            }

            final CollectionVideoItemInfo item = items.get(postion);

            mHolder.mFilmName.setText(item.name);
            mHolder.mFilmDirector.setText(item.director);
            // The raw score goes through XMFileUtil.getMark to become the value the rating bar
            // shows.
            mHolder.mFileScore.setStarMark(XMFileUtil.getMark(item.score));
            mHolder.mFileStaring.setText(item.starring);
            XMImageLoader.getInstance().loadBitmap(mHolder.mIcon, item.poster, R.mipmap.default_poster_204x300);

            if (item.isShow()){//显示CheckBox
                mHolder.mCheckBox.setVisibility(View.VISIBLE);
            }else{//隐藏CheckBox
                mHolder.mCheckBox.setVisibility(View.GONE);
            }
            // The listener is replaced before setChecked below, so restoring state on a recycled
            // row writes to this item, not to the item the row showed before. If the state
            // changes, setChecked fires this new listener, which re-stores the same value and
            // still notifies the callback.
            mHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        item.setChecked(true);
                    }else{
                        item.setChecked(false);
                    }
                    // This calls the callback set through setOnShowItemClickListener, so that
                    // setter has to run before any checkbox is toggled.
                    onShowItemClickListener.onShowItemClick(item);
                }
            });
            mHolder.mCheckBox.setChecked(item.isChecked());//判断被选中的条目并设置为选中

            mHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StartActivityTool.intentToActivity(mContext, VodDetailsActivity.class,item.contentId);
                }
            });
        }else if (mType==XMConstant.LIVE){
            ViewHolder mHolder;
            if (view == null){
                mHolder = new ViewHolder();
                view = inflater.inflate(R.layout.collection_live_listview_item,null);

                mHolder.mLayout = (RelativeLayout)view.findViewById(R.id.collection_listView_item);
                mHolder.mIcon =  (ImageView)view.findViewById(R.id.collection_live_icon);
                mHolder.mCheckBox = (CheckBox)view.findViewById(R.id.collection_live_checkBox);
                mHolder.mLiveName = (TextView)view.findViewById(R.id.collection_live_name);
                mHolder.mLiveTime = (TextView)view.findViewById(R.id.collection_live_time);
                mHolder.mLiveProgram = (TextView)view.findViewById(R.id.collection_live_program_name);
                view.setTag(mHolder);
            }else{
                mHolder = (ViewHolder) view.getTag();
            }
            final CollectionVideoItemInfo item = items.get(postion);
            mHolder.mLiveName.setText(item.name);
            XMImageLoader.getInstance().loadBitmap(mHolder.mIcon, item.poster, R.mipmap.default_poster_192x108);
            if (item.isShow()){//显示CheckBox
                mHolder.mCheckBox.setVisibility(View.VISIBLE);
            }else{//隐藏CheckBox
                mHolder.mCheckBox.setVisibility(View.GONE);
            }
            // Same replace-then-restore order as the film rows, for the same reason.
            mHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        item.setChecked(true);
                    }else{
                        item.setChecked(false);
                    }
                    onShowItemClickListener.onShowItemClick(item);
                }
            });
            mHolder.mCheckBox.setChecked(item.isChecked());//判断被选中的条目并设置为选中

            mHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }


        return view;
    }
    public void setOnShowItemClickListener(OnShowItemClickListener onShowItemClickListener) {
        this.onShowItemClickListener = onShowItemClickListener;
    }

    //条目勾选状态变化回调接口
    public interface OnShowItemClickListener{
        void onShowItemClick(CollectionVideoItemInfo item);
    }
    /**
     * One holder type serves both layouts: only the fields of the row kind in use are filled, and
     * the rest stay null.
     */
    static class ViewHolder{
        RelativeLayout mLayout;//收藏列表item布局
        ImageView mIcon;//影片图标
        CheckBox mCheckBox;//checkBox
        TextView mFilmName;//影片名称
        TextView mFilmDirector;//影片导演
        TextView mFileStaring;//影片主演;
        XMRatingBar mFileScore;//影片分数;
        ImageView mVipIcon;//会员标志
        TextView mLiveName;//直播频道名称;
        TextView mLiveTime;//直播时间
        TextView mLiveProgram;//直播节目名称
    }
}
