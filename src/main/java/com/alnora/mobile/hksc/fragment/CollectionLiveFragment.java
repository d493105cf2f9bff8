/*
 * Shows the user's collected live entries in a list, with the same select-and-remove editing as
 * the film tab. Attaching registers this fragment's handler with CollectionActivity through
 * setLiveHandler, so the activity can send SHOW_ALL_CHECKBOX and HINT_ALL_CHECKBOX to start or end
 * edit mode. After the activity is created, the views are bound, row clicks are wired, and a
 * background task requests the "live" favourite list; initData copies only name, poster and
 * contentId into each row. The delete button removes the selected rows and hides the bottom bar
 * without ending edit mode. It reports no data or an emptied list through the activity's handler.
 */
package com.alnora.mobile.hksc.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellato.xmedia.acpi.APIXMediaVod;
import com.tellato.xmedia.elements.ElementContentInfo;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.activity.CollectionActivity;
import com.alnora.mobile.hksc.adapter.CollectionListViewAdapter;
import com.alnora.mobile.hksc.data.CollectionVideoItemInfo;
import com.alnora.mobile.hksc.utils.XMConstant;
import com.alnora.mobile.hksc.utils.XMLocalSetting;
import com.alnora.mobile.hksc.utils.XMToastUtil;
import com.alnora.mobile.hksc.view.PullableListView;

import java.util.ArrayList;
import java.util.List;

public class CollectionLiveFragment extends Fragment implements CollectionListViewAdapter.OnShowItemClickListener {

	/**
	 * Codes understood by mHandler, sent by the activity or by this fragment itself.
	 */
	public static final int SHOW_ALL_CHECKBOX = 0x01;
	public static final int HINT_ALL_CHECKBOX = 0x02;
	public static final int NO_DATA = 0x03;

	private View mBaseView;

	private CollectionActivity mActivity;
	private PullableListView mListView;
	private TextView mTextViewDelete, mTextViewAll;
	private LinearLayout bottomLayout;
	private View mNodataView;

	// 用来存放数据
	private List<CollectionVideoItemInfo> dataList;
	/**
	 * Static, so one flag is shared by every instance of this fragment class; initView resets it
	 * to false.
	 */
	private static boolean isShow;

	// 加载好后删除时用来存放被选择的数据
	private List<CollectionVideoItemInfo> selectedList;
	private CollectionListViewAdapter mAdapter;
	/**
	 * Set in onPostExecute from the server result and consumed by initData.
	 */
	private ArrayList<ElementContentInfo> mElementContentInfos;
	/**
	 * Assigned in onActivityCreated; carries state messages back to the activity.
	 */
	private Handler mActivityHandler;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_ALL_CHECKBOX:
				showAllCheckbox();
				break;
			case HINT_ALL_CHECKBOX:
				hintAllCheckbox();
				break;
			case NO_DATA:
				mNodataView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 
	 * 显示底部操作栏和所有条目的CheckBox
	 */
	private void showAllCheckbox() {
		showBottom();
		isShow = true;
		// Any earlier selection is dropped on entry. Needs selectedList and mAdapter, which exist
		// only after initData.
		selectedList.clear();
		for (CollectionVideoItemInfo info : dataList) {
			info.setShow(isShow);
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 
	 * 隐藏底部操作栏和所有条目的CheckBox
	 */
	private void hintAllCheckbox() {
		bottomLayout.setVisibility(View.GONE);
		isShow = false;
		// Before any data has loaded only the bar is hidden; after that all rows are unchecked and
		// their checkboxes hidden.
		if (selectedList != null) {
			selectedList.clear();
			for (CollectionVideoItemInfo info : dataList) {
				info.setChecked(false);
				info.setShow(isShow);
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	private void initData() {
		dataList = new ArrayList<CollectionVideoItemInfo>();
		selectedList = new ArrayList<CollectionVideoItemInfo>();
		// The empty lists created above stay in place when there are no contents, and no adapter
		// is set.
		if (mElementContentInfos == null) {
			return;
		}
		for (int i = 0; i < mElementContentInfos.size(); i++) {
			CollectionVideoItemInfo info = new CollectionVideoItemInfo();
			info.name = mElementContentInfos.get(i).name;
			info.poster = mElementContentInfos.get(i).poster;
			info.contentId = mElementContentInfos.get(i).contentId;
			info.setChecked(false);
			// Copies the current edit-mode flag so new rows match what is on screen.
			info.setShow(isShow);

			dataList.add(info);
		}
		// XMConstant.LIVE tells the shared adapter these are live rows.
		mAdapter = new CollectionListViewAdapter(dataList, getContext(), XMConstant.LIVE);
		mAdapter.setOnShowItemClickListener(this);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * 
	 * 为ListView添加监听<br/>
	 * 
	 * 当CheckBox显示时，点击ListView可以实现对条目的选中效果
	 */
	private void initListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				// Clicks toggle selection only in edit mode.
				if (!isShow) {
					return;
				} else {
					CollectionVideoItemInfo videoItem = dataList.get(index);
					if (videoItem.isChecked()) {
						videoItem.setChecked(false);
					} else {
						videoItem.setChecked(true);
					}
					// onShowItemClick keeps selectedList in step with the flag just toggled.
					onShowItemClick(videoItem);
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The first inflated view is reused on later calls, keeping the references set in initView
		// valid.
		if (mBaseView == null) {
			mBaseView = inflater.inflate(R.layout.fragment_purchase_record_layout, null);
		}
		return mBaseView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivityHandler = ((CollectionActivity) getActivity()).mHandler;
		// The view lookups must come before the listener setup and the data load, which both use
		// mListView.
		initView();
		initListener();
		new queryLiveCollectionTask().execute();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mActivity = (CollectionActivity) context;
		// Gives the activity this fragment's handler for its edit-mode messages.
		mActivity.setLiveHandler(mHandler);
	}

	// 初始化控件
	private void initView() {
		isShow = false;
		mListView = (PullableListView) mBaseView.findViewById(R.id.purchase_record_listView);
		bottomLayout = (LinearLayout) mBaseView.findViewById(R.id.purchase_record_bottom_layout);
		// 全选按钮
		mTextViewAll = (TextView) mBaseView.findViewById(R.id.purchase_record_all);
		// 删除按钮
		mTextViewDelete = (TextView) mBaseView.findViewById(R.id.purchase_record_delete);
		// 当没有数据时显示
		mNodataView = mBaseView.findViewById(R.id.purchase_record_no_data);
	}

	private void showBottom() {
		bottomLayout.setVisibility(View.VISIBLE);

		// 全选监听事件
		mTextViewAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The displayed label decides the action: select-all checks every unchecked row
				// and adds it to selectedList, cancel unchecks every row and clears the list; the
				// label then flips.
				if (mTextViewAll.getText().toString().equals(getString(R.string.vip_purchase_record_all))) {
					for (CollectionVideoItemInfo b : dataList) {
						if (!b.isChecked()) {
							b.setChecked(true);
							if (!selectedList.contains(b)) {
								selectedList.add(b);
							}
						}
					}
					mAdapter.notifyDataSetChanged();
					mTextViewAll.setText(getString(R.string.vip_purchase_record_cancel));
				} else if (getString(R.string.vip_purchase_record_cancel).equals(mTextViewAll.getText().toString())) {
					for (CollectionVideoItemInfo b : dataList) {
						b.setChecked(false);
					}
					selectedList.clear();
					mAdapter.notifyDataSetChanged();
					mTextViewAll.setText(getString(R.string.vip_purchase_record_all));
				}

			}
		});

		// 删除监听事件
		mTextViewDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Deletes only when something is selected; isShow is left unchanged here.
				if (selectedList != null && selectedList.size() > 0) {
					dataList.removeAll(selectedList);
					mAdapter.notifyDataSetChanged();
					selectedList.clear();
					bottomLayout.setVisibility(View.GONE);
					// An emptied list shows the no-data view and tells the activity this tab has
					// no entries.
					if (dataList.size() < 1) {
						mHandler.sendEmptyMessage(CollectionLiveFragment.NO_DATA);
						mActivityHandler.sendEmptyMessage(CollectionActivity.HINT_DELETE);
						mActivityHandler.sendEmptyMessage(CollectionActivity.LIVE_NO_DATE);
					}
				} else {
					// With an empty selection the user only gets a toast.
					XMToastUtil.show(getString(R.string.vip_purchase_record_no_entries), CollectionLiveFragment.this.getContext());
				}

			}
		});

	}

	@Override
	public void onShowItemClick(CollectionVideoItemInfo info) {

		if (info.isChecked()) {
			// The contains checks keep selectedList free of duplicates and make removal of an
			// absent row a no-op.
			if (!selectedList.contains(info)) {
				selectedList.add(info);
			}
		} else if (!info.isChecked()) {
			if (selectedList.contains(info)) {
				selectedList.remove(info);
			}
		}

	}

	private class queryLiveCollectionTask extends AsyncTask<Void, Void, ReturnDefaultElement> {

		@Override
		protected ReturnDefaultElement doInBackground(Void... params) {
			APIXMediaVod mAPI = new APIXMediaVod();
			return mAPI.queryFavorityList("live");
		}

		@Override
		protected void onPostExecute(ReturnDefaultElement result) {

			// Runs for any non-null response before its contents are examined.
			if (null != result && result.resultCode == 1009) {
				XMLocalSetting.newInstance().setUserStatus(0);
			}
			// A null response is treated the same as an empty list.
			if (result == null) {
				mHandler.sendEmptyMessage(NO_DATA);
				mActivityHandler.sendEmptyMessage(CollectionActivity.HINT_DELETE);
				mActivityHandler.sendEmptyMessage(CollectionActivity.LIVE_NO_DATE);
				return;
			}
			mElementContentInfos = result.contents;
			if (mElementContentInfos != null && !mElementContentInfos.isEmpty()) {
				// When there are entries, the rows are built without sending the activity a
				// data-present message.
				initData();
				super.onPostExecute(result);
			} else {
				mHandler.sendEmptyMessage(NO_DATA);
				mActivityHandler.sendEmptyMessage(CollectionActivity.HINT_DELETE);
				mActivityHandler.sendEmptyMessage(CollectionActivity.LIVE_NO_DATE);
			}

		}

	}

}
