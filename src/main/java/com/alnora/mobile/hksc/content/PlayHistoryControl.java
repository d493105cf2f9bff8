/*
 * Shows the play history as a list with an edit mode in which items can be checked and deleted.
 * initHistoryDate copies the server entries into local items and binds the adapter; until it runs,
 * the list fields are null. Checkbox mode is switched through Handler messages, and the row click
 * and the adapter callback both keep selectedList in step with each item's checked flag. Deletions
 * remove items from the local list at once and send the server requests on background threads
 * without waiting for them.
 */
package com.alnora.mobile.hksc.content;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tellato.xmedia.acpi.APIXMediaVod;
import com.tellato.xmedia.elements.ElementContentInfo;
import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.adapter.SearchListViewAdapter;
import com.alnora.mobile.hksc.data.CollectionVideoItemInfo;
import com.alnora.mobile.hksc.utils.LogUtil;
import com.alnora.mobile.hksc.utils.XMConstant;
import com.alnora.mobile.hksc.view.XMListviewNoScroll;

import java.util.ArrayList;

/**
 * @see 观看记录列表
 */
public class PlayHistoryControl implements SearchListViewAdapter.OnShowItemClickListener{

	private Context mContext;
	private View mBaseView;
	private TextView mPlayHistoryTitle;
	private XMListviewNoScroll mContentListView;
	/**
	 * True while checkboxes are shown; row clicks toggle items only in this mode.
	 */
	private boolean isShow;
	public static final int SHOW_ALL_CHECKBOX = 1;
	public static final int HINT_ALL_CHECKBOX = 2;
	private SearchListViewAdapter mAdapter;
	private ArrayList<CollectionVideoItemInfo> dataList; 
	private ArrayList<CollectionVideoItemInfo> selectedList; //所选择的视频列表
	/**
	 * Set only by showDelete, so it reads 0 before the first call.
	 */
	private int dataSize;

	public PlayHistoryControl(Context context) {
		this.mContext = context;
		initView();
		initListener();
	}

	/**
	 * Sends a single request with "all" on a new thread; its result is not read.
	 */
	private void deleteAllPlayHistory(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				new APIXMediaVod().deletePlayHistoryList("all");
			}
		}).start();
	}

	/**
	 * Starts one thread per id, and the request's result is not read.
	 */
	private void deletePlayHistory(final String mContentId){
		new Thread(new Runnable() {
			@Override
			public void run() {
				new APIXMediaVod().deletePlayHistoryList(mContentId);
			}
		}).start();
	}

	//设置监听
	private void initListener() {
		mContentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Flips the item's checked flag, then lets onShowItemClick add the item to
				// selectedList or remove it.
				if(isShow){ 		//复选框显示模式
					final CollectionVideoItemInfo info = dataList.get(i);
					if(info.isChecked()){
						info.setChecked(false);
					} else {
						info.setChecked(true);
					}
					onShowItemClick(info);
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}
	private void initView() {
		isShow = false;
		mBaseView = View.inflate(mContext, R.layout.playhistory_content_item, null);
		mContentListView = mBaseView.findViewById(R.id.play_history_listview);
		mPlayHistoryTitle = mBaseView.findViewById(R.id.play_history_title);
	}

	public View getContentView() {
		return mBaseView;
	}
	
	public void setTitle(String str) {
		mPlayHistoryTitle.setText(str);
	}

	public boolean isAllSelected() {
		// Compares counts only. After loading no entries both lists are empty, which makes this
		// true.
		return selectedList != null && selectedList.size() == dataList.size();
	}

	public int getDataSize() {
		return dataSize;
	}
	/**
	 * Created on the constructing thread's looper, so the checkbox changes run there even when a
	 * message is sent from another thread.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_ALL_CHECKBOX:
				showAllCheckbox();
				break;
			case HINT_ALL_CHECKBOX:
				hintAllCheckbox();
				break;
			default:
				break;
			}
		}
	};


	public Handler getHandler() {
		return mHandler;
	}
	
	/**
	 * Requires initHistoryDate to have run. Clears the selection and shows every checkbox without
	 * changing the checked flags.
	 */
	public void showAllCheckbox() {
		isShow = true;
		selectedList.clear();
		for (CollectionVideoItemInfo collectionVideoItemInfo : dataList) {
			collectionVideoItemInfo.setShow(isShow);
		}
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * The null check allows a call before loading; this also unchecks every item.
	 */
	public void hintAllCheckbox() {
		isShow = false;
		if(selectedList != null){
			selectedList.clear();
			for (CollectionVideoItemInfo collectionVideoItemInfo : dataList) {
				collectionVideoItemInfo.setChecked(false);
				collectionVideoItemInfo.setShow(isShow);
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Replaces both lists, so a reload drops any selection. Items start unchecked and follow the
	 * current checkbox mode.
	 */
	public void initHistoryDate(ArrayList<ElementContentInfo> dataList) {
		this.dataList = new ArrayList<>();
		selectedList = new ArrayList<CollectionVideoItemInfo>();
		// With null input the lists are empty and no adapter is bound.
		if (dataList == null) {
			return;
		}

		for (int i=0; i<dataList.size(); i++) {
			CollectionVideoItemInfo collectionVideoItemInfo = new CollectionVideoItemInfo();
			collectionVideoItemInfo.contentId = dataList.get(i).contentId;
			collectionVideoItemInfo.name = dataList.get(i).name;
			collectionVideoItemInfo.poster = dataList.get(i).poster;
			// playProgress must be a numeric string; otherwise Long.parseLong throws
			// NumberFormatException and the whole load stops.
			collectionVideoItemInfo.playProgress = Long.parseLong(dataList.get(i).playProgress);
			collectionVideoItemInfo.playSort = dataList.get(i).playSort;
			collectionVideoItemInfo.setChecked(false);
			collectionVideoItemInfo.setShow(isShow);
			this.dataList.add(collectionVideoItemInfo);
		}
		LogUtil.d("tag","dataList:"+this.dataList.size());
		// Registers this object as the adapter's checkbox callback.
		mAdapter = new SearchListViewAdapter(this.dataList, mContext, XMConstant.HISTORY);
		mAdapter.setOnShowItemClickListener(this);
		mContentListView.setAdapter(mAdapter);
	}

	public void showDeleteAll() {
		// The message is only queued, so when this is called on the handler's thread the selection
		// is still intact for the check below and edit mode ends afterwards.
		mHandler.sendEmptyMessage(HINT_ALL_CHECKBOX);
		if(selectedList != null && selectedList.size() > 0){
			deleteAllPlayHistory(); 	//删除所有观看记录
			// Only the selected items leave the local list, while the server request uses "all".
			dataList.removeAll(selectedList);
			mAdapter.notifyDataSetChanged();
			selectedList.clear();
		}
	}

	public void showDelete() {
		mHandler.sendEmptyMessage(HINT_ALL_CHECKBOX);
		if(selectedList != null && selectedList.size() > 0){
			for (int i = 0; i < selectedList.size(); i++) {
				// Sends one delete request, on its own thread, for each selected item.
				deletePlayHistory(selectedList.get(i).contentId);
			}
			dataList.removeAll(selectedList); //从本地列表中移除
			mAdapter.notifyDataSetChanged();
			selectedList.clear();
		} 
		// Runs even when nothing is selected, so after this call dataSize matches the current
		// list.
		dataSize = dataList.size();
	}

	/**
	 * Checks every unchecked item and adds it to the selection; contains() prevents duplicates.
	 */
	public void showAll() {
		for (CollectionVideoItemInfo collectionVideoItemInfo : dataList) {
			if (!collectionVideoItemInfo.isChecked()) {
				collectionVideoItemInfo.setChecked(true);
				if(!selectedList.contains(collectionVideoItemInfo)){
					selectedList.add(collectionVideoItemInfo);
				}
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Unchecks every item but leaves checkbox mode on.
	 */
	public void showCancle() {
		for (CollectionVideoItemInfo collectionVideoItemInfo : dataList) {
			collectionVideoItemInfo.setChecked(false);
		}
		selectedList.clear();
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onShowItemClick(CollectionVideoItemInfo collectionVideoItemInfo) {
		// Adds checked items that are missing and removes unchecked items that are present. Any
		// other combination leaves selectedList as it is.
		if(collectionVideoItemInfo.isChecked() && !selectedList.contains(collectionVideoItemInfo)){
			selectedList.add(collectionVideoItemInfo);
		} else if(!collectionVideoItemInfo.isChecked() && selectedList.contains(collectionVideoItemInfo)) {
			selectedList.remove(collectionVideoItemInfo);
		}
	}

}
