/*
 * Runs the idle part of the search screen: a history list that can enter a delete-selection mode,
 * and a hot list, both filled with placeholder items at construction. Tapping the delete icon
 * flips isSelete and posts a message to mHandler, which shows or hides the per-item checkboxes
 * through showAllCheckbox and hintAllCheckbox. While checkboxes show, row taps and the select-all
 * toggle keep each item's checked flag and selectedList in step. The delete button then removes
 * selectedList from historyDataList. The item objects are shared with the history adapter, so flag
 * changes are followed by notifyDataSetChanged to redraw the rows.
 */
package com.alnora.mobile.hksc.content;

import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.adapter.SearchListViewAdapter;
import com.alnora.mobile.hksc.data.CollectionVideoItemInfo;
import com.alnora.mobile.hksc.utils.XMConstant;
import com.alnora.mobile.hksc.utils.XMToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchNormalControl implements SearchListViewAdapter.OnShowItemClickListener {
    private ListView mHistoryListView , mHotListView ;
    private AppCompatActivity mActivity ;
    private boolean isShow ;
    /**
     * isSelete tracks whether the delete icon is in its selected state, meaning edit mode was
     * requested; isShow separately records whether the checkboxes are currently visible.
     */
    private boolean isSelete = false ;
    private LinearLayout bottomLayout ;
    private TextView mTextViewAll , mTextViewDelete ;
    private ImageView mImageViewDelete ;
    private SearchListViewAdapter mHotAdapter , mHistoryAdapter ;
    private List<CollectionVideoItemInfo> historyDataList , hotDataList , selectedList ;
    public static final int SHOW_ALL_CHECKBOX = 1 ;
    public static final int HINT_ALL_CHECKBOX = 2 ;
    public static final int HINT_DELETE = 3 ;
    public static final int SHOW_DELETE_NORMAL = 4 ;
    /**
     * Built without a looper argument, so it runs on the looper of the thread that creates this
     * object; messages posted from a click are handled only after that click callback returns.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SHOW_ALL_CHECKBOX:
                    showAllCheckbox();
                    break;
                case HINT_ALL_CHECKBOX:
                    hintAllCheckbox();
                    break;
                case HINT_DELETE:
                    mImageViewDelete.setVisibility(View.GONE);
                    break;
                case SHOW_DELETE_NORMAL:
                    isSelete = false ;
                    mImageViewDelete.setImageResource(R.mipmap.delete_normal);
                    break;
            }
        }
    };

    /**
     * initView must run first because the listener and data setup dereference the views, and it
     * sets isShow to false before initHistoryDate copies it into each item.
     */
    public SearchNormalControl(AppCompatActivity mActivity) {
        this.mActivity = mActivity ;
        initView();
        initListener();
        initHistoryDate();
        initHotDate();
    }

    /**
     * Leaves edit mode: hides the bottom bar, drops the selection (unticking every item) and hides
     * the checkbox on every remaining history item.
     */
    private void hintAllCheckbox() {
        bottomLayout.setVisibility(View.GONE);
        isShow = false ;
        if(selectedList != null){
            selectedList.clear();
            for(CollectionVideoItemInfo item : historyDataList){
                item.setChecked(false);
                item.setShow(isShow);
            }
            mHistoryAdapter.notifyDataSetChanged();
        }
    }

    private void initHistoryDate() {
        historyDataList = new ArrayList<CollectionVideoItemInfo>();
        selectedList = new ArrayList<CollectionVideoItemInfo>() ;
        // Five placeholder items, unchecked and with their checkbox hidden until edit mode starts.
        for (int i = 0 ; i < 5 ; i++){
            CollectionVideoItemInfo item = new CollectionVideoItemInfo() ;
            item.setChecked(false);
            item.setShow(isShow);
            historyDataList.add(item) ;
        }
        mHistoryAdapter = new SearchListViewAdapter(historyDataList ,mActivity , XMConstant.HISTORY );
        // Registering this class means checkbox taps inside a row also reach onShowItemClick, the
        // same sync path that row taps use.
        mHistoryAdapter.setOnShowItemClickListener(this);
        mHistoryListView.setAdapter(mHistoryAdapter);
    }

    private void initHotDate() {
        hotDataList = new ArrayList<CollectionVideoItemInfo>();
        // Ten placeholder items with no listener; the hot list is never edited.
        for (int i = 0 ; i < 10 ; i++){
            CollectionVideoItemInfo item = new CollectionVideoItemInfo() ;
            hotDataList.add(item) ;
        }
        mHotAdapter = new SearchListViewAdapter(hotDataList , mActivity , XMConstant.HOT);
        mHotListView.setAdapter(mHotAdapter);
    }

    private void initListener() {
        mHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside edit mode, taps are ignored. The position indexes historyDataList
                // directly.
                if(isShow){
                    CollectionVideoItemInfo item = historyDataList.get(position);
                    if(item.isChecked()){
                        item.setChecked(false);
                    }else {
                        item.setChecked(true);
                    }
                    // The flag is flipped first, so onShowItemClick sees the new state and adds or
                    // removes the item accordingly.
                    onShowItemClick(item);
                    mHistoryAdapter.notifyDataSetChanged();
                    Log.d("select" , selectedList.size()+"");
                }
            }
        });

        mImageViewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon works as a toggle: a second tap in edit mode leaves it and clears the
                // selection through HINT_ALL_CHECKBOX.
                if(isSelete){
                    isSelete = false ;
                    mHandler.sendEmptyMessage(HINT_ALL_CHECKBOX);
                    mImageViewDelete.setImageResource(R.mipmap.delete_normal);
                }else {
                    isSelete = true ;
                    mHandler.sendEmptyMessage(SHOW_ALL_CHECKBOX);
                    mImageViewDelete.setImageResource(R.mipmap.delete_selete);
                }
            }
        });
    }

    private void initView() {
        isShow = false ;
        mHistoryListView = (ListView) mActivity.findViewById(R.id.search_history) ;
        mHotListView = (ListView) mActivity.findViewById(R.id.search_hot) ;
        bottomLayout = (LinearLayout) mActivity.findViewById(R.id.search_bottom_layout);
        mTextViewAll = (TextView) mActivity.findViewById(R.id.search_all);
        mTextViewDelete = (TextView) mActivity.findViewById(R.id.search_delete);
        mImageViewDelete = (ImageView) mActivity.findViewById(R.id.search_imageview_delete);
    }

    private void showAllCheckbox() {
        showBottom();
        isShow = true ;
        selectedList.clear();
        for(CollectionVideoItemInfo item : historyDataList){
            item.setShow(isShow);
        }
        mHistoryAdapter.notifyDataSetChanged();
    }

    private void showBottom() {
        bottomLayout.setVisibility(View.VISIBLE);
        // The listener is replaced each time showBottom runs, so only one is ever attached.
        mTextViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is read from the label text. The "all" label ticks every item, and the
                // contains check avoids duplicates: with 2 of 5 already ticked, selectedList ends
                // with 5 entries, not 7.
                if(mTextViewAll.getText().toString().equals(mActivity.getString(R.string.vip_purchase_record_all))){
                    for (CollectionVideoItemInfo item : historyDataList){
                        item.setChecked(true);
                        if(!selectedList.contains(item)){
                            selectedList.add(item) ;
                        }
                    }
                    mHistoryAdapter.notifyDataSetChanged();
                    mTextViewAll.setText(mActivity.getString(R.string.vip_purchase_record_cancel));
                }else if(mActivity.getString(R.string.vip_purchase_record_cancel).equals(mTextViewAll.getText().toString())){
                    for( CollectionVideoItemInfo item : historyDataList){
                        item.setChecked(false);
                    }
                    selectedList.clear();
                    mHistoryAdapter.notifyDataSetChanged();
                    mTextViewAll.setText(mActivity.getString(R.string.vip_purchase_record_all));
                }
            }
        });
        mTextViewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These two messages are only queued, so removeAll below still sees the current
                // selection before hintAllCheckbox clears it. For example, with 2 of 5 items
                // ticked, 3 remain, then edit mode ends and the icon returns to normal.
                mHandler.sendEmptyMessage(SHOW_DELETE_NORMAL);
                mHandler.sendEmptyMessage(HINT_ALL_CHECKBOX);
                if(selectedList != null && selectedList.size() > 0){
                    historyDataList.removeAll(selectedList);
                    mHistoryAdapter.notifyDataSetChanged();
                    selectedList.clear();
                    bottomLayout.setVisibility(View.GONE);
                    // If the history is now empty, the delete icon is hidden, since there is
                    // nothing left to select.
                    if(historyDataList.size() < 1){
                        mHandler.sendEmptyMessage(HINT_DELETE);
                    }
                }else {
                    // If nothing is selected, only the toast is shown; the queued messages still
                    // end edit mode.
                    XMToastUtil.show(mActivity.getString(R.string.vip_purchase_record_no_entries) , mActivity);
                }
            }
        });
    }

    @Override
    public void onShowItemClick(CollectionVideoItemInfo item) {
        // This keeps selectedList equal to the set of checked items without duplicates. A newly
        // checked item is added and a newly unchecked one is removed; any other state leaves the
        // list unchanged.
        if(item.isChecked() && !selectedList.contains(item)){
            selectedList.add(item);
        }else if(!item.isChecked() && selectedList.contains(item)){
            selectedList.remove(item);
        }
    }
}
