/*
 * Builds a live schedule screen from a list of programme entries: a horizontal strip of days above
 * a one-column list of that day's programmes. The constructor finds the views. initData then
 * groups the entries by shortened date key, builds a fixed five-day strip centred on today, and
 * creates today's programme list. Clicking a day swaps the list's data, and only today's list
 * marks and scrolls to the programme airing now. Everything runs from the constructor, so the
 * activity's layout must already contain both views.
 */
package com.alnora.mobile.hksc.content;

import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.tellato.xmedia.elements.ElementScheduleInfo;
import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.adapter.DividerItemDecoration;
import com.alnora.mobile.hksc.adapter.LiveAnthologyAdapter;
import com.alnora.mobile.hksc.adapter.LiveGridViewAdapter;
import com.alnora.mobile.hksc.utils.XMTimeUtil;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * @see 直播节目列表控制器
 */
public class LiveAnthologyControl {
    private static final String TAG = "LiveAnthologyControl";


    private DividerItemDecoration mItemDecoration;
    /**
     * Index of today's key in mDataList, or -1 when no entry falls on today. The rest of the code
     * only tests it against -1.
     */
    private int mVodSelected = -1;
    /**
     * Index, within the shown day's list, of the programme whose start and end enclose the current
     * time; -1 until one is found.
     */
    private int mEpgSelected = -1;

    /**
     * Entries grouped by shortened date key; as a TreeMap it keeps its keys in string order.
     */
    private TreeMap<String, ArrayList<ElementScheduleInfo>> mDataMap;
    /**
     * The five strip days mapped to their entry lists; a day absent from mDataMap maps to null.
     */
    private TreeMap<String, ArrayList<ElementScheduleInfo>> mSelectedDataMap;
    private ArrayList<String> mDataList;
    private ArrayList<String> mSelectedDataList;
    private ArrayList<ElementScheduleInfo> mScheduleInfos;
    private AppCompatActivity mActivity;
    private LiveAnthologyAdapter mRecyclAdapter;
    private LiveGridViewAdapter mGridViewAdapter;

    private RecyclerView mLiveRecycle;
    private GridView mLiveGridView;

    private LiveAnthologyAdapter.OnItemClickListener mOnItemClickListener = new LiveAnthologyAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position, int type) {
            GridViewRefresh(position);
        }
    };
    private LiveGridViewAdapter.OnItemClickListener mOnGridViewItemClickListener = new LiveGridViewAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position, String starttime, String endtime) {
        }
    };
    private Handler mHandler;

    public LiveAnthologyControl(AppCompatActivity appcompatActivity, Handler handler, ArrayList<ElementScheduleInfo> epgList, int channelId) {
        mActivity = appcompatActivity;
        mHandler = handler;

        mScheduleInfos = epgList;

        initView();
        initListener();
        initData();
    }

    /**
     * i is the clicked strip position. Position 2 is today because mSelectedDataList runs from two
     * days before to two days after.
     */
    private void GridViewRefresh(int i) {
        if (mVodSelected != -1 && i == 2) {
            setEpgSelected(mSelectedDataMap.get(mSelectedDataList.get(i)));
            mGridViewAdapter.refreshAdapter(mActivity, mSelectedDataMap.get(mSelectedDataList.get(i)),
                    mEpgSelected);
            // Scrolls so that the current programme sits 60 pixels below the grid's top.
            mLiveGridView.smoothScrollToPositionFromTop(mEpgSelected, 60);
        } else {
            // Other days, and today when it has no entries, are shown with -1, so no item is
            // highlighted.
            mGridViewAdapter.refreshAdapter(mActivity, mSelectedDataMap.get(mSelectedDataList.get(i)), -1);
        }
    }

    private void initData() {
        if (mScheduleInfos == null) {
            //epg列表为空
            return;
        }
        mDataMap = new TreeMap<>();
        mSelectedDataMap = new TreeMap<>();
        mDataList = new ArrayList<String>();
        for (ElementScheduleInfo info : mScheduleInfos) {
            // substring(5) drops the first five characters of the date, so a 10-character date
            // gives a 5-character key. Entries with the same key share one list in input order.
            if (mDataMap.containsKey(info.date.substring(5, info.date.length()))) {
                mDataMap.get(info.date.substring(5, info.date.length())).add(info);
            } else {
                ArrayList<ElementScheduleInfo> mInfos = new ArrayList<ElementScheduleInfo>();
                mInfos.add(info);
                mDataMap.put(info.date.substring(5, info.date.length()), mInfos);
            }
        }

        // A second pass keeps the distinct keys in first-seen order, unlike the sorted map keys.
        for (ElementScheduleInfo info : mScheduleInfos) {
            if (!mDataList.contains(info.date.substring(5, info.date.length()))) {
                mDataList.add(info.date.substring(5, info.date.length()));
            }
        }

        // mVodSelected only records whether today has entries; the strip itself always uses
        // mSelectedDataList.
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).equals(XMTimeUtil.getCurrentData())) {
                mVodSelected = i;
            }
        }

        // The strip always holds these five days, whatever the schedule covers. Offsets -2, -1, 0,
        // 1 and 2 fill positions 0 to 4.
        mSelectedDataList = new ArrayList<>();
        mSelectedDataList.add(XMTimeUtil.getData(-2));
        mSelectedDataList.add(XMTimeUtil.getData(-1));
        mSelectedDataList.add(XMTimeUtil.getCurrentData());
        mSelectedDataList.add(XMTimeUtil.getData(1));
        mSelectedDataList.add(XMTimeUtil.getData(2));

        // Each strip day is looked up in the grouped data, which works only while XMTimeUtil's day
        // strings have the same form as the shortened keys.
        for (int i = 0; i < mSelectedDataList.size(); i++) {
            mSelectedDataMap.put(mSelectedDataList.get(i), mDataMap.get(mSelectedDataList.get(i)));
        }
        // The adapter and divider are created only once, but the click listener is set on every
        // call.
        if (mRecyclAdapter == null) {
            mRecyclAdapter = new LiveAnthologyAdapter(mActivity, mSelectedDataList, 2);
            mItemDecoration = new DividerItemDecoration(60);
            mLiveRecycle.addItemDecoration(mItemDecoration);
            mLiveRecycle.setAdapter(mRecyclAdapter);
        }
        mRecyclAdapter.setOnItemClickListener(mOnItemClickListener);
        initGridViewAdapter();
    }

    private void initGridViewAdapter() {
        // Runs once, and only with schedule data. The list shows today's programmes when today has
        // entries and otherwise gets null data.
        if (mGridViewAdapter == null && mScheduleInfos != null) {
            if (mVodSelected != -1) {
                setEpgSelected(mSelectedDataMap.get(XMTimeUtil.getCurrentData()));
                mGridViewAdapter = new LiveGridViewAdapter(mActivity,
                        mSelectedDataMap.get(XMTimeUtil.getCurrentData()), mEpgSelected);
            } else {
                mGridViewAdapter = new LiveGridViewAdapter(mActivity, null, mEpgSelected);
            }

            mLiveGridView.setNumColumns(1);
            mLiveGridView.setVerticalSpacing(40); //item之间的竖间距
            mLiveGridView.setAdapter(mGridViewAdapter);
            mGridViewAdapter.setOnItemClickListener(mOnGridViewItemClickListener);
            // Jumps without animation to the current programme; the value is -1 when none is
            // airing.
            mLiveGridView.setSelection(mEpgSelected);
        }
    }

    private void initListener() {
    }

    private void initView() {
        mLiveRecycle = mActivity.findViewById(R.id.live_recycleView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        mLiveRecycle.setLayoutManager(mLayoutManager);
        mLiveGridView = mActivity.findViewById(R.id.live_gridView);
    }

    /**
     * Scans the whole list, converting the current time and each entry's times to milliseconds.
     * Nothing is reset first, so when nothing matches mEpgSelected keeps its earlier value.
     */
    private void setEpgSelected(ArrayList<ElementScheduleInfo> epgInfoList) {
        if (epgInfoList == null) {
            return;
        }
        for (int i = 0; i < epgInfoList.size(); i++) {
            long currentTime = XMTimeUtil.getTimeMillis(XMTimeUtil.getCurrentTime());
            long startTime = XMTimeUtil.getTimeMillis(epgInfoList.get(i).startTime);
            long endTime = XMTimeUtil.getTimeMillis(epgInfoList.get(i).endTime);
            // Both bounds are inclusive, so at an instant shared by two programmes the later index
            // wins.
            if (currentTime >= startTime && currentTime <= endTime) {
                mEpgSelected = i;
            }
        }
    }
}
