/*
 * Shows a pull-to-refresh list of one menu's recommended contents, fetched in the background by
 * menu ID, plus a bottom banner ad. onActivityCreated binds views, then listeners, then starts the
 * fetch. The first menu's first recommend entry is cut into 20-item pages, and each load-more
 * appends one more page to the list the adapter shows. Pull gestures go through a Handler with a
 * two-second delay: refresh refetches from page 0, and load-more shows the next stored page. The
 * banner ad's first material supplies the image and the link opened on tap.
 */
package com.alnora.mobile.hksc.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tellato.xmedia.acpi.APIXMediaVod;
import com.tellato.xmedia.elements.ElementMaterialsInfo;
import com.tellato.xmedia.elements.ElementMenuInfo;
import com.tellato.xmedia.elements.ReturnADElement;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.adapter.LiveListAdapter;
import com.alnora.mobile.hksc.adtask.XMApiUtil;
import com.alnora.mobile.hksc.adtask.XMSyncTaskListener;
import com.alnora.mobile.hksc.utils.AdUtils;
import com.alnora.mobile.hksc.utils.XMImageLoader;
import com.alnora.mobile.hksc.view.PullToRefreshLayout;
import com.alnora.mobile.hksc.view.PullableListView;

import java.util.ArrayList;
import java.util.HashMap;

public class LiveAllFragment extends Fragment implements
		View.OnClickListener {
	private PullableListView mListView;
	private PullToRefreshLayout mPullToRefreshLayout;
	private ArrayList<ElementMenuInfo.MenuRecommendContentInfo> mChannelInfos;
	private ArrayList<ElementMenuInfo.MenuRecommendContentInfo> mAllChannelInfos;
	private static final int LOAD = 102;
	private static final int REFRESH = 101;
	private LiveListAdapter mLiveListAdapter;
	private boolean mIsRefresh;
	/**
	 * Stays -1 until onCreateView reads the menu ID from the arguments; queryMenuRecommend sends
	 * it with the fetch.
	 */
	private int mMenuID = -1;
	private View mBaseView;
	/**
	 * Index of the last page added to the list; pages count from 0.
	 */
	private int currentPage = 0;
	private static final int PAGE_COUNT = 20;
	/**
	 * Page count of the last fetched list, set by getPageNumber; onLoadMore compares currentPage
	 * against it.
	 */
	private int AllPage = -1;
	/**
	 * Maps a page index to that page's items; setData rebuilds it on every successful fetch.
	 */
	private HashMap<Integer,ArrayList<ElementMenuInfo.MenuRecommendContentInfo>> mArrayListHashMap;
	private RelativeLayout mNoDataLayout;
	private ImageView mIvBannerAd;
	private XMSyncTaskListener mBottomAdListener;
	/**
	 * Empty until an ad with a non-empty link arrives; onClick passes it on as it stands.
	 */
	private String mBannerLinkUrl = "";

	private static final String TAG = "LiveAllFragment";

	/**
	 * The int is stored under the key "bundle" and read back as the menu ID in onCreateView.
	 */
	public static LiveAllFragment newInstance(int type) {
		LiveAllFragment fragment = new LiveAllFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("bundle", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Both messages arrive two seconds after the pull gesture, posted by mOnRefreshListener.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case REFRESH:
					// Reloads the menu from its first page and also asks for the banner ad again.
					mIsRefresh = true;
					currentPage = 0;
					initData();
					break;
				// Adds the next page to the adapter and ends the load-more animation.
				case LOAD:
					mLiveListAdapter.refreshAdapter(getActivity(), setChannelInfo(currentPage));
					mPullToRefreshLayout.loadmoreFinish(0);
					break;
				default:
					break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The inflated view is kept in a field and reused when the fragment's view is created
		// again.
		if (null == mBaseView) {
			mBaseView = inflater.inflate(R.layout.fragment_live_all_layout, null);
		}
		if (null != getArguments()) {
			mMenuID = getArguments().getInt("bundle");
		}
		return mBaseView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: initListener sets listeners on views found by initView, and it creates
		// mBottomAdListener, which initData hands to the ad request.
		initView();
		initListener();
		initData();
	}

	/**
	 * Starts the menu fetch in the background and requests the banner ad; both results come back
	 * through callbacks.
	 */
	private void initData() {
		new queryMenuRecommend().execute();
		XMApiUtil.getInstance().getBottomBannerAd(mBottomAdListener);
	}

	private void initListener() {
		mIvBannerAd.setOnClickListener(this);
		mPullToRefreshLayout.setOnRefreshListener(mOnRefreshListener);
		mBottomAdListener = new XMSyncTaskListener() {
			@Override
			public void onComplete(Object result) {
				// Only the first material is used. A link is stored only when non-empty, so an
				// earlier link survives an ad without one. The banner is shown and its status
				// reported as "ok" only when the image URL is non-empty.
				ReturnADElement element = (ReturnADElement) result;
				if (null != element && null != element.adDetail
						&& null != element.adDetail.materials) {
					ArrayList<ElementMaterialsInfo> list = element.adDetail.materials;
					if (list.size() > 0) {
						ElementMaterialsInfo info = list.get(0);
						if (!TextUtils.isEmpty(info.linkUrl)) {
							mBannerLinkUrl = info.linkUrl;
						}
						String url = info.url;
						if (!TextUtils.isEmpty(url)) {
							mIvBannerAd.setVisibility(View.VISIBLE);
							XMImageLoader.getInstance().loadBitmap(mIvBannerAd, url);
							XMApiUtil.getInstance().postAdStatus(
									element.adDetail.adId, info.materialId,
									element.adDetail.scheduleId, "", "ok");
						}
					}
				}
			}
		};
	}

	private void initView() {
		mPullToRefreshLayout = (PullToRefreshLayout) mBaseView.findViewById(R.id.live_all_pull_layout);
		mListView = (PullableListView) mBaseView.findViewById(R.id.live_all_content);
		mIvBannerAd = (ImageView) mBaseView.findViewById(R.id.iv_banner_ad);
		mNoDataLayout = (RelativeLayout) mBaseView.findViewById(R.id.no_data_layout);
	}

	private void getChannel(ReturnDefaultElement result) {
		// onPostExecute has already checked that menus is non-null and non-empty, so index 0
		// exists.
		ElementMenuInfo menuInfo = result.menus.get(0);
		if (menuInfo.recommend.isEmpty()) {
			showNoChannel();
			return;
		}
		ElementMenuInfo.MenuRecommendInfo recommendInfo = menuInfo.recommend.get(0);
		if (recommendInfo == null) {
			showNoChannel();
			return;
		}
		ArrayList<ElementMenuInfo.MenuRecommendContentInfo> demandList = recommendInfo.rContent;
			if (null != demandList && !demandList.isEmpty()) {
				// setData rebuilds the page map and starts a new accumulated list before any page
				// is added to it.
				setData(demandList);
				if (mLiveListAdapter == null) {
					// The page at currentPage (0 on the first load and after a refresh) starts the
					// freshly rebuilt list.
					mLiveListAdapter = new LiveListAdapter(getActivity(), setChannelInfo(currentPage));
					mListView.setAdapter(mLiveListAdapter);
				} else {
					mLiveListAdapter.refreshAdapter(getActivity(), setChannelInfo(currentPage));
				}
				mPullToRefreshLayout.refreshFinish(0);
				mIsRefresh = false;
			} else {
				showNoChannel();
			}
	}
	private PullToRefreshLayout.OnRefreshListener mOnRefreshListener = new PullToRefreshLayout.OnRefreshListener() {
		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// 上拉加载操作
			currentPage ++;
			if(currentPage == AllPage){
				currentPage --;
				mPullToRefreshLayout.loadmoreFinish(0);
			}else{
				mHandler.sendEmptyMessageDelayed(LOAD, 2000);
			}
		}

		@Override
		public void onRefresh(
				PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			mHandler.sendEmptyMessageDelayed(REFRESH, 2000);
		}
	};
	private void setData(ArrayList<ElementMenuInfo.MenuRecommendContentInfo> result){
		mArrayListHashMap = new HashMap<Integer, ArrayList<ElementMenuInfo.MenuRecommendContentInfo>>();
		mAllChannelInfos = new ArrayList<ElementMenuInfo.MenuRecommendContentInfo>();
		// Example: 45 items give 3 pages. Page j takes items from index j*20 while its list holds
		// fewer than 20, so the pages hold 20, 20 and 5 items.
		for(int j = 0;j < getPageNumber(result.size());j ++){
			mChannelInfos = new ArrayList<ElementMenuInfo.MenuRecommendContentInfo>();
			for (int i = j * PAGE_COUNT; i < result.size(); i++) {
				if(mChannelInfos.size() < PAGE_COUNT){
					mChannelInfos.add(result.get(i));
				}
			}
			mArrayListHashMap.put(j,mChannelInfos);
		}
	}
	/**
	 * Appends the requested page to mAllChannelInfos and returns that whole list, so each call
	 * grows the shown list rather than replacing it. The page must exist in mArrayListHashMap.
	 */
	private ArrayList<ElementMenuInfo.MenuRecommendContentInfo> setChannelInfo(int pageNumber){
		for(ElementMenuInfo.MenuRecommendContentInfo demandContentInfo : mArrayListHashMap.get(pageNumber)){
			mAllChannelInfos.add(demandContentInfo);

		}

		return mAllChannelInfos;
	}
	private int getPageNumber(int AllChannel){
		// Ceiling division whose result is also stored in AllPage: 40 items give 2 pages, 41 give
		// 3.
		AllPage = AllChannel / PAGE_COUNT + (AllChannel % PAGE_COUNT == 0? 0 : 1);
		return AllPage;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_banner_ad:
				AdUtils.getInstance().showAdLink(getActivity(), mBannerLinkUrl);
				break;

			default:
				break;
		}
	}

	private class queryMenuRecommend extends AsyncTask<Void, Void, ReturnDefaultElement> {

		@Override
		protected ReturnDefaultElement doInBackground(Void... params) {
			// Runs on a worker thread; onPostExecute then handles the result on the UI thread.
			return new APIXMediaVod()
					.queryMenuRecommends(mMenuID);
		}

		@Override
		protected void onPostExecute(ReturnDefaultElement result) {
			// A null result or an empty or missing menu list shows the empty layout instead of the
			// list.
			if (null != result && null != result.menus && result.menus.size() != 0) {
				mNoDataLayout.setVisibility(View.GONE);
				getChannel(result);
				super.onPostExecute(result);
			} else {
				showNoChannel();
			}

		}
	}

	/**
	 * Also ends the refresh animation, so a failed or empty refresh does not leave the spinner
	 * running.
	 */
	private void showNoChannel() {
		mNoDataLayout.setVisibility(View.VISIBLE);
		mPullToRefreshLayout.refreshFinish(0);
		mIsRefresh = false;
	}
}
