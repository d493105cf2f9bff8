/*
 * Fills a grid of content items for a list page and opens the detail screen for a tapped item.
 * Each cell shows a poster, a name and a VIP icon when productId is non-empty. getView reuses
 * views through a ViewHolder. When the parent is a PullableGridView whose static mIsOnmeasure flag
 * is set, it returns the view without binding, so a measuring pass loads no images and sets no
 * listeners. A tap routes "live" items to LiveDetailsActivity and every other type to
 * VodDetailsActivity, then finishes the hosting activity.
 */
package com.alnora.mobile.hksc.adapter;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellato.xmedia.elements.ElementContentInfo;
import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.activity.LiveDetailsActivity;
import com.alnora.mobile.hksc.activity.VodDetailsActivity;
import com.alnora.mobile.hksc.utils.StartActivityTool;
import com.alnora.mobile.hksc.utils.XMImageLoader;
import com.alnora.mobile.hksc.view.PullableGridView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 更多 fragment 底部gridview的适配器
 */
public class MoreGridViewAdapter extends BaseAdapter {

	private static final String TAG = "MoreGridViewAdapter";
	private ArrayList<ElementContentInfo> mContentInfos;
	//列表页的类型
	private int mType;
	private Activity mActivity;
	
	private HashMap<Integer, View> mViewHashMap = new HashMap<Integer, View>();
	public MoreGridViewAdapter(Activity activity,
			ArrayList<ElementContentInfo> contentInfos, int type) {
		this.mActivity = activity;
		this.mContentInfos = contentInfos;
		this.mType = type;
	}

	@Override
	public int getCount() {
		return mContentInfos == null ? 0 : mContentInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids change when the list is reordered.
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Returning false makes the grid ignore taps itself; clicks come from the listener on each
		// cell's mView.
		return false;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	class ViewHolder {
		ImageView mIcon;
		TextView mTextViewName;
		ImageView mVipIcon;
        View mView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(mActivity,
						R.layout.base_gridview_item, null);
				holder = new ViewHolder();
                holder.mView = convertView.findViewById(R.id.more_item_view);
				holder.mIcon = (ImageView) convertView
						.findViewById(R.id.more_vod_icon);
                holder.mVipIcon = (ImageView) convertView
                        .findViewById(R.id.vod_vip);
				holder.mTextViewName = (TextView) convertView
						.findViewById(R.id.more_vod_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 判断GridView此时是否正处于绘制界面的状态。如果是,我们什么都不做,反之设置适配器
			if (parent instanceof PullableGridView
					&& PullableGridView.mIsOnmeasure) {
				// A view returned here keeps whatever it last showed until a later non-measuring
				// pass binds it.
				return convertView;
			} else {
				if (mContentInfos != null) {

					XMImageLoader.getInstance().loadBitmap(holder.mIcon,
							mContentInfos.get(position).poster,
							R.mipmap.default_poster_325x180);

					holder.mTextViewName.setText(mContentInfos.get(position).name);
                    if(!mContentInfos.get(position).productId.isEmpty()){
                        holder.mVipIcon.setVisibility(View.VISIBLE);
                    }else{
                        holder.mVipIcon.setVisibility(View.GONE);
                    }
				}
				holder.mView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ElementContentInfo elementContentInfo = mContentInfos.get(position);
						String type = elementContentInfo.type;
						String id = elementContentInfo.contentId;
						// Only the exact type "live" goes to the live screen, with contentId first
						// and empty strings for three further values; any other type opens the VOD
						// screen with just the contentId.
						if (type.equals("live")) {
							StartActivityTool.intentToActivity(
									mActivity,
									LiveDetailsActivity.class,
									id, "", "", "" , elementContentInfo.productId );
						} else {
							StartActivityTool.intentToActivity(
									mActivity,
									VodDetailsActivity.class,
									mContentInfos.get(position).contentId);
						}
						// Finishing the host activity after starting the detail screen removes
						// this page from the back stack.
						mActivity.finish();
					}
				});

				return convertView;
			}
    }

	/**
	 * Takes an AppCompatActivity, a subclass of Activity, and stores it for later inflating and
	 * navigation.
	 */
	public void refreshAdapter(AppCompatActivity activity,
			ArrayList<ElementContentInfo> contentInfos, int type) {
		this.mActivity = activity;
		this.mContentInfos = contentInfos;
		this.mType = type;
		notifyDataSetChanged();
	}
    
    
    
    /**
     * Empties the map and then sets the field to null.
     */
    public void clearMap(){
    	mViewHashMap.clear();
    	mViewHashMap = null;
    }
}
