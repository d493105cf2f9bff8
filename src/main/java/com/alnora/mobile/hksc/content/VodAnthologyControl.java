/*
 * Drives the episode picker of a video-on-demand details screen: a horizontal strip of every
 * episode, plus a pop-up panel whose top strip lists groups and whose grid lists the episodes of
 * the chosen group. Series content is grouped in pages of COUTPERPAGE episodes, and variety
 * content by the first seven characters of each episode name. The constructor must set mVodType
 * while finding the main views, before the panel is built, because the panel's layout depends on
 * that type. Taps on the main strip or the grid reach the activity as VOD_ANTHOLOGY messages on
 * the supplied Handler, and scrollToPoistion keeps the strip and the panel's group and grid
 * indexes in step.
 */
package com.alnora.mobile.hksc.content;

import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.tellato.xmedia.elements.ElementContentInfo;
import com.tellato.xmedia.elements.ElementEpisodeInfo;
import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.activity.VodDetailsActivity;
import com.alnora.mobile.hksc.adapter.DividerItemDecoration;
import com.alnora.mobile.hksc.adapter.VodAnthologyAdapter;
import com.alnora.mobile.hksc.adapter.VodDialogGridViewAdapter;
import com.alnora.mobile.hksc.utils.XMConstant;

import java.util.ArrayList;
import java.util.TreeMap;

public class VodAnthologyControl {

    private static final String TAG = "VodAnthologyControl";
    /**
     * Number of episodes per series group; for example 61 episodes give the groups 1-30, 31-60 and
     * 61-61.
     */
    private static final int COUTPERPAGE = 30;

    private AppCompatActivity mActivity;
    private ElementContentInfo mContentInfo;

    /**
     * Becomes XMConstant.EPISODES or XMConstant.VARIETY once initData matches templateModel; it
     * keeps its default when initData does not run or the template matches neither string.
     */
    private int mVodType;
    /**
     * Episode count that bounds paging; initData finally sets it to episodes.size().
     */
    private int mEpisodeUpdated;
    private int mVodSelected = 0;
    /**
     * mRecycleSelected is the index of the panel group holding the current episode, and
     * mGrideSelected is that episode's index inside the group; RefreshDialog derives both from an
     * absolute episode position.
     */
    private int mRecycleSelected = 0;
    private int mGrideSelected = 0;
    /**
     * Prefix key of the variety group the grid shows. It is set only from outside through
     * setVarietySelected, and while it is null chooseVodType leaves the variety grid empty.
     */
    private String mVarietySelected;

    /**
     * True while the panel is visible: tapping mVodAnthology sets it, and the panel's close text
     * or hintAnthology clears it.
     */
    private boolean isShowingDialog = false;

    private RecyclerView mRecyclerView,mDialogRecycle;
    private VodAnthologyAdapter mAdapter,mDialogAdapter;
    private DividerItemDecoration mItemDecoration;
    /**
     * mDialogData holds label-only entries for the panel's group strip, mDialogGroupData holds the
     * episodes of one group for the grid, and mEpisodeInfos holds every episode for the main
     * strip.
     */
    private ArrayList<ElementEpisodeInfo> mDialogData,mDialogGroupData,mEpisodeInfos;
    private VodDialogGridViewAdapter mGridViewAdapter;
    private GridView mDialogGridView;

    /**
     * Distinct seven-character name prefixes in order of first appearance; their indexes are the
     * variety group positions.
     */
    private ArrayList<String> mDateList;

    private View mDialogView,mAnthologrLayout;
    private TextView mVodFreshness,mVodAnthology,mDialogFreshness,mDialogAnthology;

    /**
     * Maps each name prefix to its episodes in list order. This class reads it only by key and
     * never iterates it, so group order follows mDateList rather than the map's sorted keys.
     */
    private TreeMap<String,ArrayList<ElementEpisodeInfo>> mTreeMapMap;
    private Handler mHandler;

    /**
     * initView runs initData, which sets mVodType and the episode lists, so it must precede
     * initDialogView; each listener setup comes after the lookup of the view it attaches to.
     */
    public VodAnthologyControl(AppCompatActivity activity,Handler handler,ElementContentInfo info){
        this.mActivity = activity;
        this.mHandler =handler;
        this.mContentInfo = info;
        initView();
        initListener();
        initDialogView();
        initDialogListener();
    }

    /**
     * recycleView item 点击事件接口
     */
    private VodAnthologyAdapter.OnItemClickListener mOnItemClickListener = new VodAnthologyAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, String info,int position, int vodType) {
            // The same listener serves the main strip and the panel's group strip. DIALOG taps
            // only swap the grid's page, while main-strip taps move the selection and pass the
            // episode info to the activity.
            if (vodType == XMConstant.DIALOG) {
                gridViewRefresh(position,vodType);
            } else {
                // Scrolling also recomputes the panel indexes through RefreshDialog, so the panel
                // then shows the group of the tapped episode.
                scrollToPoistion(position);
                Message message = new Message();
                message.obj = info;
                message.what = VodDetailsActivity.VOD_ANTHOLOGY;
                mHandler.sendMessage(message);
            }
        }
    };

    /**
     * gridview item 点击事件接口
     */
    private VodDialogGridViewAdapter.OnItemClickListener mOnGridViewItemClickListener = new VodDialogGridViewAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, String info) {
            // Grid taps are forwarded with the same VOD_ANTHOLOGY code as strip taps, but only
            // when the content has an episode list.
            if ((null != mContentInfo.episodes)) {
                Message message = new Message();
                message.obj = info;
                message.what = VodDetailsActivity.VOD_ANTHOLOGY;
                mHandler.sendMessage(message);
            }
        }
    };

    /**
     * gridview 改变数据，弹出列表
     */
    private void gridViewRefresh(int position,int vodType) {
        // position is the tapped group index. Without a grid adapter, or for another type, only an
        // empty VOD_ANTHOLOGY message is sent.
        if ((vodType == XMConstant.DIALOG) && (mGridViewAdapter != null)) {
            mDialogGroupData.clear();
            if (mVodType == XMConstant.EPISODES) {
                // Copies at most COUTPERPAGE episodes starting at the group's first index; with 61
                // episodes, group 2 yields index 60 alone.
                for (int i = position*COUTPERPAGE; i < mEpisodeUpdated; i++) {
                    if (mDialogGroupData.size() < COUTPERPAGE) {
                        mDialogGroupData.add(mEpisodeInfos.get(i));
                    }
                }
            } else if (mVodType ==XMConstant.VARIETY) {
                // The group key comes from mDateList, so position must be below mDateList.size().
                mDialogGroupData.addAll( mTreeMapMap.get(mDateList.get(position)));
            }
            // Only the group that contains the current episode keeps a highlighted cell; other
            // groups pass -1, so nothing is highlighted.
            if (mRecycleSelected == position){
                mGridViewAdapter.refreshAdapter(mActivity, mDialogGroupData,mGrideSelected, mVodType);
            } else {
                mGridViewAdapter.refreshAdapter(mActivity, mDialogGroupData,-1, mVodType);
            }
        } else {
            mHandler.sendEmptyMessage(VodDetailsActivity.VOD_ANTHOLOGY);
        }

    }

    /**
     * 点击关闭选集弹窗
     */
    private void initDialogListener() {
        mDialogAnthology.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing hides the panel and clears the flag, the same as hintAnthology.
                isShowingDialog = false;
                mDialogView.setVisibility(View.GONE);
            }
        });
    }

    private void initDialogView() {
        // Children are looked up inside the pop-up root, so the activity layout must contain
        // details_anthology_pop with these ids.
        mDialogView = this.mActivity.findViewById(R.id.details_anthology_pop);

        mDialogFreshness = (TextView)mDialogView.findViewById(R.id.dialog_vod_freshness);
        mDialogAnthology = (TextView)mDialogView.findViewById(R.id.dialog_vod_anthology);
        mDialogRecycle= (RecyclerView)mDialogView.findViewById(R.id.dialog_recycleView);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this.mActivity,LinearLayoutManager.HORIZONTAL,false);
        mDialogRecycle.setLayoutManager(linearLayoutManager);
        mDialogGridView = (GridView)mDialogView.findViewById(R.id.dialog_gridView);
        // Uses the same text as setFreshness: episodes.size() with a parts label for series or a
        // videos label for variety; nothing is set when episodes is null.
        if (mContentInfo.episodes != null) {
            if (mVodType == XMConstant.EPISODES) {
                mDialogFreshness.setText(mActivity.getString(R.string.vod_details_freshness) + " " + mContentInfo.episodes.size() + " " + mActivity.getString(R.string.vod_details_parts));
            } else if (mVodType == XMConstant.VARIETY) {
                mDialogFreshness.setText(mActivity.getString(R.string.vod_details_freshness) + " " + mContentInfo.episodes.size() + " " + mActivity.getString(R.string.vod_details_videos));
            }
        }
        initDialogData();
    }

    public boolean isShowingDialog() {
        return isShowingDialog;
    }

    /**
     * 按每页 COUTPERPAGE 集计算分页数
     */
    private int getEpisodeColum(int episodeTotal) {
        // Rounds up: 60 episodes give 2 groups, 61 give 3, and 0 give 0.
        return (episodeTotal%COUTPERPAGE == 0) ? (episodeTotal/COUTPERPAGE) :(episodeTotal/COUTPERPAGE + 1);
    }

    public void scrollToPoistion(int position) {
        // Moves the item to the left edge, redraws the strip with it selected, then recomputes the
        // panel selection. The cast relies on the LinearLayoutManager set in initView.
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        mLayoutManager.scrollToPositionWithOffset(position, 0);
        mAdapter.VodAnthologyRefreshAdapter(mActivity, mEpisodeInfos, position, mVodType);
        RefreshDialog(position);
    }

    public void setVarietySelected(String varietySelected) {
        this.mVarietySelected = varietySelected;
    }

    /**
     * 根据选中的集数计算弹窗中选中的分组和分组内位置
     */
    private void RefreshDialog(int position) {

        if (mVodType == XMConstant.EPISODES) {
            // For position 65 this gives group 2 and grid index 65 - 60 = 5; below 30 the group is
            // 0 and the index is the position itself.
            mRecycleSelected = position / COUTPERPAGE;
            if (mRecycleSelected > 0) {
                mGrideSelected = position - mRecycleSelected*COUTPERPAGE;
            } else {
                mGrideSelected = position;
            }
        }else if (mVodType == XMConstant.VARIETY) {
            if (null == mDateList){
                return;
            }
            // Finds the group by the same seven-character prefix that built mDateList; if no
            // prefix matches, mRecycleSelected keeps its previous value.
            String date = mContentInfo.episodes.get(position).name.trim();
            if (date.length() >= 8) {
                date = date.substring(0,7);
            }
            for (int i = 0; i < mDateList.size(); i++) {
                if (date.equals(mDateList.get(i))) {
                    mRecycleSelected = i;
                }
            }
            // The in-group index subtracts the sizes of all earlier groups: with groups of 4 and 3
            // episodes, position 5 maps to group 1, index 5 - 4 = 1. This holds only when episodes
            // sharing a prefix sit next to each other in the list.
            if (mRecycleSelected == 0) {
                mGrideSelected = position;
            } else {
                int recycleCount = 0;
                for (int i = 0; i < mRecycleSelected; i++) {
                    recycleCount = mTreeMapMap.get(mDateList.get(i)).size() + recycleCount;
                }
                mGrideSelected = position - recycleCount;
            }
        }
        if (mVodType == XMConstant.VARIETY) {
            // Variety grids have one column, so the selected cell is scrolled into view 20 pixels
            // from the top.
            mDialogGridView.smoothScrollToPositionFromTop(mGrideSelected, 20);
        }
        // Rebuilds the group labels, the variety map and the grid so the adapters show the new
        // indexes.
        initDialogData();
    }

    /**
     * 按节目类型填充弹窗 gridview 的数据
     */
    private void chooseVodType() {

        if (null == mDialogGroupData){
            mDialogGroupData = new ArrayList<ElementEpisodeInfo>();
        }
        mDialogGroupData.clear();
        if (mVodType == XMConstant.EPISODES) {
            // Takes up to COUTPERPAGE entries from the episode list, starting at the selected
            // group and bounded by mEpisodeUpdated.
            for (int i = mRecycleSelected*COUTPERPAGE; i < mEpisodeUpdated; i++) {
                if (mDialogGroupData.size() < COUTPERPAGE) {
                    mDialogGroupData.add(mContentInfo.episodes.get(i));
                }
            }
        }else if (mVodType == XMConstant.VARIETY) {
            if(null != mVarietySelected) {
                mDialogGroupData.addAll(mTreeMapMap.get(mVarietySelected));
            }
        }
        // The first call creates the grid adapter with six columns for series or one for variety.
        // Later calls refresh the grid and re-highlight mRecycleSelected in the group strip, whose
        // adapter initDialogData has already created.
        if ((mGridViewAdapter == null) && (mVodType == XMConstant.EPISODES)) {
            mGridViewAdapter = new VodDialogGridViewAdapter(mActivity, mDialogGroupData, mGrideSelected, XMConstant.EPISODES);
            mDialogGridView.setNumColumns(6);
            mDialogGridView.setVerticalSpacing(40);
            mDialogGridView.setAdapter(mGridViewAdapter);
        } else if ((mGridViewAdapter == null) && (mVodType == XMConstant.VARIETY)){
            mGridViewAdapter = new VodDialogGridViewAdapter(mActivity, mDialogGroupData, mGrideSelected, XMConstant.VARIETY);
            mDialogGridView.setNumColumns(1);
            mDialogGridView.setVerticalSpacing(40);
            mDialogGridView.setAdapter(mGridViewAdapter);
        } else if (mGridViewAdapter != null){
            mGridViewAdapter.refreshAdapter(mActivity, mDialogGroupData, mGrideSelected, mVodType);
            mDialogAdapter.VodAnthologyRefreshAdapter(mActivity, mDialogData, mRecycleSelected, XMConstant.DIALOG);
        }
        if (mGridViewAdapter != null) {
            // The listener is attached again after every rebuild, on new and refreshed adapters
            // alike.
            mGridViewAdapter.setOnItemClickListener(mOnGridViewItemClickListener);
        }
    }

    /**
     * 生成弹窗分组列表：电视剧按集数区间，综艺按日期
     */
    private void initDialogData() {
        if (null == mDialogData) {
            mDialogData = new ArrayList<ElementEpisodeInfo>();
        }
        mDialogData.clear();
        if (mVodType == XMConstant.EPISODES) {
            int count = 0;
            // Builds one label per group; for 61 episodes count goes 30, then 60, then clamps to
            // 61, giving 1-30, 31-60 and 61-61.
            for (int i = 0; i < getEpisodeColum(mEpisodeUpdated); i++){
                if ((count+COUTPERPAGE) > mEpisodeUpdated) {
                    count = mEpisodeUpdated;
                } else {
                    count = count+COUTPERPAGE;
                }
                ElementEpisodeInfo info = new ElementEpisodeInfo();
                info.sort =(i*COUTPERPAGE+1) + "-" + count ;
                mDialogData.add(info);
            }
        } else if (mVodType == XMConstant.VARIETY) {
            ArrayList<ElementEpisodeInfo>episodesSort = mContentInfo.episodes;
            // A fresh list on each call holds each prefix once, in the order the episodes first
            // show it; trimmed names shorter than 8 characters are used whole.
            mDateList = new ArrayList<String>();
            mDateList.clear();
            for(int j =0;j < episodesSort.size();j++) {
                String date = episodesSort.get(j).name.trim();
                if (date.length() >= 8) {
                    date = date.substring(0,7);
                }
                if (!mDateList.contains(date)) {
                    mDateList.add(date);
                }
            }
            for (String date : mDateList) {
                ElementEpisodeInfo info = new ElementEpisodeInfo();
                info.sort = date;
                mDialogData.add(info);
            }
            // The map is rebuilt right after the labels, so both reflect the same episode list.
            initVarietyData();
        }
        // The group strip adapter and its 24 divider decoration are created once; later rebuilds
        // refresh the adapter through chooseVodType.
        if (mDialogAdapter == null) {
            mDialogAdapter = new VodAnthologyAdapter(mActivity, mDialogData,mRecycleSelected,XMConstant.DIALOG);
            mItemDecoration=new DividerItemDecoration(24);
            mDialogRecycle.addItemDecoration(mItemDecoration);
            mDialogRecycle.setAdapter(mDialogAdapter);
        }
        mDialogAdapter.setOnItemClickListener(mOnItemClickListener);
        chooseVodType();
    }


    private void initData(){
        // parseInt throws NumberFormatException when episodeUpdated is not numeric; the parsed
        // value is later replaced by episodes.size().
        mEpisodeUpdated = Integer.parseInt(mContentInfo.episodeUpdated);
        mDialogData = new ArrayList<ElementEpisodeInfo>();
        mDialogGroupData = new ArrayList<ElementEpisodeInfo>();
        mEpisodeInfos = new ArrayList<ElementEpisodeInfo>();
        // An empty or "TVSERIES" template selects series paging and "VARIETY" selects prefix
        // grouping; any other value leaves mVodType unchanged.
        if(mContentInfo.templateModel.isEmpty()) {
            mVodType = XMConstant.EPISODES;
        }
        if (mContentInfo.templateModel.equals(VODTYPE1)) {
            mVodType = XMConstant.EPISODES;
        } else if (mContentInfo.templateModel.equals(VODTYPE2)) {
            mVodType = XMConstant.VARIETY;
        }
           // From here on, every paging count uses the actual list length.
           mEpisodeUpdated = mContentInfo.episodes.size();
        setEpisodeInfos();
        setFreshness();
        if((null == mAdapter) && (mContentInfo != null)){
            mAdapter = new VodAnthologyAdapter(mActivity,mEpisodeInfos,mVodSelected,mVodType);
            mItemDecoration=new DividerItemDecoration(24);
            mRecyclerView.addItemDecoration(mItemDecoration);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(mOnItemClickListener);
        }
    }

    private void initListener(){
        mVodAnthology.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowingDialog = true;
                showDialog();
            }
        });

    }

    private void initView(){
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this.mActivity,LinearLayoutManager.HORIZONTAL,false);
        mAnthologrLayout = this.mActivity.findViewById(R.id.vod_anthology_layout);
        mVodFreshness = (TextView)this.mActivity.findViewById(R.id.vod_freshness);
        mVodAnthology = (TextView)this.mActivity.findViewById(R.id.vod_anthology);
        mRecyclerView = (RecyclerView)this.mActivity.findViewById(R.id.vod_anthology_recyclerView);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The picker and all episode data are set up only when episodeTotal is a number above 1.
        // Otherwise the layout is hidden, mEpisodeInfos stays null, and mVodType and
        // mEpisodeUpdated keep their defaults.
        if(!mContentInfo.episodeTotal.isEmpty()) {
            if (Integer.parseInt(mContentInfo.episodeTotal) >1) {
                mAnthologrLayout.setVisibility(View.VISIBLE);
                initData();
             }else {
                mAnthologrLayout.setVisibility(View.GONE);
            }
        } else {
            mAnthologrLayout.setVisibility(View.GONE);
        }

    }

    private void setEpisodeInfos() {
        // Copies the first mEpisodeUpdated episodes, which after initData is the whole list.
        for (int i = 0; i < mEpisodeUpdated; i++) {
            mEpisodeInfos.add(mContentInfo.episodes.get(i));
        }
    }

    private void setFreshness() {
        if (mVodType == XMConstant.EPISODES) {
            mVodFreshness.setText(mActivity.getString(R.string.vod_details_freshness) + " " + mContentInfo.episodes.size() + " " + mActivity.getString(R.string.vod_details_parts));
        } else if (mVodType == XMConstant.VARIETY) {
            mVodFreshness.setText(mActivity.getString(R.string.vod_details_freshness) + " " + mContentInfo.episodes.size() + " " + mActivity.getString(R.string.vod_details_videos));
        }
    }

    private void showDialog(){
        mDialogView.setVisibility(View.VISIBLE);
    }

    /**
     * Public counterpart of the close text: hides the panel and clears isShowingDialog.
     */
    public void hintAnthology() {
        isShowingDialog = false;
        mDialogView.setVisibility(View.GONE);
    }

    /**
     * 节目模板类型
     */
    private static String VODTYPE1 = "TVSERIES";
    /**
     * Template strings that initData compares with templateModel.
     */
    private static String VODTYPE2 = "VARIETY";

    /**
     * 综艺节目按日期分组
     */
    private void initVarietyData() {

        // The map is rebuilt on each call; each episode goes into the list for its seven-character
        // name prefix, so each list keeps the episode list's order.
        mTreeMapMap = new TreeMap<String,ArrayList<ElementEpisodeInfo>>();

        for(int i = 0; i < mContentInfo.episodes.size(); i++) {

            ElementEpisodeInfo info = mContentInfo.episodes.get(i);

            String date = info.name.trim();

            if (date.length() >= 8) {
                date = date.substring(0, 7);
            }
            ArrayList<ElementEpisodeInfo> mVarietyMaps = mTreeMapMap.get(date);

            if (mVarietyMaps != null){
                mVarietyMaps.add(info);
            } else {
                ArrayList<ElementEpisodeInfo> vodsArrayList = new ArrayList<ElementEpisodeInfo>();
                vodsArrayList.add(info);
                mTreeMapMap.put(date, vodsArrayList);
            }
        }
    }
}
