/*
 * Shows the user's VIP order history as a checkable list and lets selected entries be removed from
 * it. onActivityCreated starts queryPurchaseRecordTask, whose result decides whether initData
 * builds the list or the no-data view is shown. The fragment and VipUpgradeActivity exchange
 * handlers: this fragment's mHandler is handed to the activity, and SHOW_ALL_CHECKBOX,
 * HINT_ALL_CHECKBOX and NO_DATA messages are sent to the activity's handler. dataList holds every
 * row and selectedList the ticked ones, and the two are kept in step by the item click, select-all
 * and delete paths.
 */
package com.alnora.mobile.hksc.fragment;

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

import com.tellato.xmedia.acpi.APIXMediaProduct;
import com.tellato.xmedia.elements.ElementOrderInfo;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.activity.VipUpgradeActivity;
import com.alnora.mobile.hksc.adapter.PurchaseRecordListviewAdapter;
import com.alnora.mobile.hksc.data.PurchaseRecordItemInfo;
import com.alnora.mobile.hksc.utils.XMLocalSetting;
import com.alnora.mobile.hksc.utils.XMTimeUtil;
import com.alnora.mobile.hksc.utils.XMToastUtil;
import com.alnora.mobile.hksc.view.PullableListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * VIP订单购买记录
 *
 */
public class PurchaseRecordFragment extends Fragment implements PurchaseRecordListviewAdapter.OnShowItemClickListener
{
	/**
	 * 显示全选框
	 */
	public static final int SHOW_ALL_CHECKBOX = 1;
	/**
	 * 隐藏全选框
	 */
	public static final int HINT_ALL_CHECKBOX = 2;

	/**
	 * Makes mNodataView visible when handled; it is sent when the query fails, returns no orders,
	 * or the last row is deleted.
	 */
	public static final int NO_DATA = 3;
	private View mBaseView;
	private PullableListView mListView;

	private VipUpgradeActivity mActivity;
	/**
	 * Bound to the thread that creates the fragment. It is passed to the activity in onAttach, so
	 * messages the activity sends to it run the selection-mode and no-data changes here.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case SHOW_ALL_CHECKBOX:
				showAllCheckbox();
				break;

			case HINT_ALL_CHECKBOX:
				hintAllCheckbox();
				break;

			case NO_DATA:
				mNodataView.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	private ArrayList<ElementOrderInfo> mElementOrderInfos;
	private PurchaseRecordListviewAdapter mAdapter;
	private List<PurchaseRecordItemInfo> dataList;
	private List<PurchaseRecordItemInfo> selectedList;

	private Handler mActivityHandler;
	/**
	 * Static, so selection mode is shared by every instance of this fragment; initView resets it
	 * to false each time the activity is created.
	 */
	private static boolean isShow;
	private LinearLayout bottomLayout;
	private TextView mTextViewAll;
	private TextView mTextViewDelete;
	private View mNodataView;

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		mActivity = (VipUpgradeActivity) context;
		// Registers this fragment's handler with the host activity; the cast means the fragment
		// can only be attached to a VipUpgradeActivity.
		mActivity.setHandler(mHandler);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The activity's handler receives the same message codes, so the activity can update its
		// own controls in step with this list.
		mActivityHandler = ((VipUpgradeActivity) getActivity()).mHandler;
		initView();
		initListener();
		new queryPurchaseRecordTask().execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The inflated view is kept and reused, so a recreated view hierarchy keeps the same
		// widgets and list.
		if (mBaseView == null)
		{
			mBaseView = inflater.inflate(R.layout.fragment_purchase_record_layout, null);
		}
		return mBaseView;
	}

	private void initListener()
	{
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Taps only toggle rows in selection mode; otherwise a tap has no effect. The
				// position indexes dataList directly, so dataList must be the list backing the
				// adapter.
				if (isShow)
				{
					PurchaseRecordItemInfo bean = dataList.get(position);
					if (bean.isChecked())
					{
						// 取消选中
						bean.setChecked(false);
					}
					else
					{
						// 选中
						bean.setChecked(true);
					}
					onShowItemClick(bean);
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void initView()
	{
		isShow = false;
		mListView = (PullableListView) mBaseView.findViewById(R.id.purchase_record_listView);
		bottomLayout = (LinearLayout) mBaseView.findViewById(R.id.purchase_record_bottom_layout);
		mTextViewAll = (TextView) mBaseView.findViewById(R.id.purchase_record_all);
		mTextViewDelete = (TextView) mBaseView.findViewById(R.id.purchase_record_delete);
		mNodataView = mBaseView.findViewById(R.id.purchase_record_no_data);
	}

	private void initData()
	{
		dataList = new ArrayList<PurchaseRecordItemInfo>();
		selectedList = new ArrayList<PurchaseRecordItemInfo>();
		// With no orders, the lists exist but no adapter is attached.
		if (mElementOrderInfos == null)
		{
			return;
		}
		for (int i = 0; i < mElementOrderInfos.size(); i++)
		{
			PurchaseRecordItemInfo bean = new PurchaseRecordItemInfo();
			bean.setChecked(false);
			// New rows take the current selection mode, so rows built while selection mode is on
			// show their checkbox straight away.
			bean.setShow(isShow);
			bean.price = mElementOrderInfos.get(i).fee;
			bean.name = mElementOrderInfos.get(i).productName;
			bean.time = XMTimeUtil.stampToDate(mElementOrderInfos.get(i).orderedTime);
			dataList.add(bean);
		}
		mAdapter = new PurchaseRecordListviewAdapter(dataList, getContext());
		mAdapter.setOnShowItemClickListener(this);
		mListView.setAdapter(mAdapter);

	}

	/**
	 * 显示全选按钮
	 */
	private void showAllCheckbox()
	{
		showBottom();
		isShow = true;
		// Entering selection mode drops any earlier selection, but a row's checked flag is left as
		// it was.
		selectedList.clear();
		Iterator<PurchaseRecordItemInfo> iterator = dataList.iterator();
		while (iterator.hasNext())
		{
			PurchaseRecordItemInfo bean = iterator.next();
			bean.setShow(isShow);
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 隐藏全选按钮
	 */
	private void hintAllCheckbox()
	{
		// Leaves selection mode: selectedList is cleared and every item unticked.
		bottomLayout.setVisibility(View.GONE);
		isShow = false;
		selectedList.clear();
		Iterator<PurchaseRecordItemInfo> iterator = dataList.iterator();
		while (iterator.hasNext())
		{
			PurchaseRecordItemInfo bean = iterator.next();
			bean.setChecked(false);
			bean.setShow(isShow);
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 显示底部栏，即删除和全部选择栏
	 */
	private void showBottom()
	{
		bottomLayout.setVisibility(View.VISIBLE);
		mTextViewAll.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 选择全部
				if (mTextViewAll.getText().toString().equals(getString(R.string.vip_purchase_record_all)))
				{
					Iterator<PurchaseRecordItemInfo> iterator = dataList.iterator();
					while (iterator.hasNext())
					{
						PurchaseRecordItemInfo bean = iterator.next();
						if (!bean.isChecked())
						{
							bean.setChecked(true);
							// The contains check keeps selectedList free of duplicates when rows
							// were already added by onShowItemClick.
							if (!selectedList.contains(bean))
							{
								selectedList.add(bean);
							}
						}
					}
					mAdapter.notifyDataSetChanged();
					mTextViewAll.setText(getString(R.string.vip_purchase_record_cancel));
				}
				// 取消选择
				else if (getString(R.string.vip_purchase_record_cancel).equals(mTextViewAll.getText().toString()))
				{
					Iterator<PurchaseRecordItemInfo> iterator = dataList.iterator();
					while (iterator.hasNext())
					{
						PurchaseRecordItemInfo bean = iterator.next();
						bean.setChecked(false);
					}
					selectedList.clear();
					mAdapter.notifyDataSetChanged();
					mTextViewAll.setText(getString(R.string.vip_purchase_record_all));
				}
			}
		});

		mTextViewDelete.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// With nothing selected, a toast is shown and no rows change.
				if (selectedList == null || selectedList.size() <= 0)
				{
					XMToastUtil.show(getString(R.string.vip_purchase_record_no_entries), getContext());
				}
				else
				{
					// Rows are removed only from the local list. For example, with 3 rows and 2
					// selected, 1 row remains and the bottom bar hides. If all 3 were selected,
					// NO_DATA goes to both handlers and HINT_ALL_CHECKBOX to the activity.
					dataList.removeAll(selectedList);
					mAdapter.notifyDataSetChanged();
					selectedList.clear();
					bottomLayout.setVisibility(View.GONE);
					if (dataList.size() < 1)
					{
						mHandler.sendEmptyMessage(NO_DATA);
						mActivityHandler.sendEmptyMessage(HINT_ALL_CHECKBOX);
						mActivityHandler.sendEmptyMessage(NO_DATA);
					}
				}
			}
		});
	}

	/**
	 * 条目选中的回调
	 */
	@Override
	public void onShowItemClick(PurchaseRecordItemInfo item)
	{
		// Keeps selectedList matching the rows' checked flags. A checked row is added once, an
		// unchecked row is removed, and a call that changes nothing leaves the list unchanged.
		if (item.isChecked() && !selectedList.contains(item))
		{
			selectedList.add(item);
		}
		else if (!item.isChecked() && selectedList.contains(item))
		{
			selectedList.remove(item);
		}

	}

	private class queryPurchaseRecordTask extends AsyncTask<Void, Void, ReturnDefaultElement>
	{
		@Override
		protected ReturnDefaultElement doInBackground(Void... params)
		{
			return new APIXMediaProduct().queryOrderList();
		}

		@Override
		protected void onPostExecute(ReturnDefaultElement result)
		{
			// A result code of 1009 sets the stored user status to 0 before the result is handled
			// further.
			if (result != null && result.resultCode == 1009)
			{
				XMLocalSetting.newInstance().setUserStatus(0);
			}
			if (result == null)
			{
				mHandler.sendEmptyMessage(NO_DATA);
				mActivityHandler.sendEmptyMessage(HINT_ALL_CHECKBOX);
				mActivityHandler.sendEmptyMessage(NO_DATA);
				return;
			}

			mElementOrderInfos = result.orders;

			// A null or empty order list shows the no-data state on both handlers and leaves
			// initData uncalled.
			if (mElementOrderInfos != null && !mElementOrderInfos.isEmpty())
			{
				// Handlers queue messages rather than running them inline, so initData below fills
				// dataList and the adapter before SHOW_ALL_CHECKBOX is handled on this thread.
				mActivityHandler.sendEmptyMessage(SHOW_ALL_CHECKBOX);
			}
			else
			{
				mActivityHandler.sendEmptyMessage(HINT_ALL_CHECKBOX);
				mActivityHandler.sendEmptyMessage(NO_DATA);
				mHandler.sendEmptyMessage(NO_DATA);
				return;
			}
			initData();
			super.onPostExecute(result);

		}
	}
}
