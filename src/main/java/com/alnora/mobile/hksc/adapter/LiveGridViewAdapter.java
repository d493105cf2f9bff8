/*
 * Shows a grid of schedule entries, each with its start time and name, and keeps at most one entry
 * highlighted. The constructor and refreshAdapter both rebuild the flag list mIsClick to the
 * length of the schedule list and mark the given position. getVodView reads those flags to pick
 * the selected or normal colors and background. Tapping an item clears all flags and sets the
 * tapped one. It then redraws through notifyDataSetChanged and passes that entry's start and end
 * time to the listener registered with setOnItemClickListener.
 */
package com.alnora.mobile.hksc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellato.xmedia.elements.ElementScheduleInfo;
import com.alnora.mobile.hksc.R;

import java.util.ArrayList;

/**
 * 地方台更多 直播gridView 适配器
 */
public class LiveGridViewAdapter extends BaseAdapter {
	/**
	 * 默认选中第一个
	 */
	private int mSelected = 0;
	private Context mContext;
	private ArrayList<ElementScheduleInfo> mScheduleInfos;
	/**
	 * One flag per schedule entry, in the same order, where true marks the highlighted entry; it
	 * is rebuilt whenever the list is replaced so its size matches mScheduleInfos.
	 */
	private ArrayList<Boolean> mIsClick;
	class ViewHolder {
		TextView mProgramTime;
		TextView mProgramText;
		RelativeLayout mLayout;
	}
	public LiveGridViewAdapter(Context context, ArrayList<ElementScheduleInfo> scheduleInfos,int position) {
		this.mContext = context;
		this.mScheduleInfos = scheduleInfos;
		mIsClick = new ArrayList<Boolean>();
		if(mScheduleInfos != null){
			for (int i = 0; i < mScheduleInfos.size(); i++) {
				mIsClick.add(false);
			}
			// A position of -1 leaves every flag false so nothing is highlighted; any other value
			// must lie inside the list, e.g. position 3 with a 5-entry list flags the fourth
			// entry.
			if(position == -1){
				//不变
			}else{
				mIsClick.set(position, true);
			}
		}
	}


	@Override
	public int getCount() {
		return mScheduleInfos == null ? 0 : mScheduleInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Returning false makes the grid ignore taps on items itself; selection is driven only by the
	 * click listener each item's layout gets in getVodView.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getVodView(position, convertView);
	}

	
	/**
	 * Reuses convertView and its tagged ViewHolder when one is passed in, so the findViewById
	 * lookups run once per inflated view. Text, colors and a fresh click listener are set on every
	 * call because a recycled view may still show another position's state.
	 */
	private View getVodView(int position, View convertView) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.details_dialog_gridview_variety_item, null);
			holder = new ViewHolder();
			holder.mLayout = (RelativeLayout) convertView.findViewById(R.id.gridView_item);
			holder.mProgramTime = (TextView) convertView.findViewById(R.id.program_time);
			holder.mProgramText = (TextView) convertView.findViewById(R.id.program_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (mScheduleInfos != null) {
			String time = mScheduleInfos.get(position).startTime;

			// trim drops surrounding whitespace from the start time before it is shown.
			holder.mProgramTime.setText(time.trim());
			holder.mProgramText.setText(mScheduleInfos.get(position).scheduleName);
			holder.mProgramText.setSelected(true);
		}
		
		if (mIsClick.get(position)) {
			holder.mProgramTime.setTextColor(Color.parseColor("#ffffff"));
			holder.mProgramText.setTextColor(Color.parseColor("#ffffff"));
			holder.mLayout
					.setBackgroundResource(R.mipmap.details_variety_anthology_selected);

		} else {
			holder.mProgramTime.setTextColor(Color.parseColor("#e1767676"));
			holder.mProgramText.setTextColor(Color.parseColor("#e1767676"));
			holder.mLayout
					.setBackgroundResource(R.mipmap.details_variety_anthology_normal);

		}
		// The listener captures this call's position, so each bind replaces the listener left on a
		// recycled view.
		holder.mLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing every flag before setting the tapped one keeps a single selection.
				// notifyDataSetChanged then redraws all visible items with their new colors, and
				// the registered listener is told of the tapped item.
				for(int j = 0;j<mIsClick.size();j++){
					mIsClick.set(j, false);
				}
				
				mIsClick.set(position, true);
				notifyDataSetChanged();
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(v, position, mScheduleInfos.get(position).startTime, mScheduleInfos.get(position).endTime);
				}
			}
		});
		return convertView;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}
	private OnItemClickListener mOnItemClickListener;
	//自定义回调接口
	public interface OnItemClickListener {
		public void onItemClick(View view, int position,String startTime,String endTime);
	}
	/**
	 * Repeats the constructor's steps, dropping any earlier highlight, then calls
	 * notifyDataSetChanged so the grid redraws with the new list and selection.
	 */
	public void refreshAdapter(Context context,ArrayList<ElementScheduleInfo> scheduleInfos,int position) {
		this.mContext = context;
		this.mScheduleInfos = scheduleInfos;
		mIsClick = new ArrayList<Boolean>();
		if(mScheduleInfos != null){
			for (int i = 0; i < mScheduleInfos.size(); i++) {
				mIsClick.add(false);
			}
			if(position == -1){
				//不变
			}else{
				mIsClick.set(position, true);
			}
		}
		notifyDataSetChanged();
	}

}
