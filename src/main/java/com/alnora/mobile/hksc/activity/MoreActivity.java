/*
 * Shows a category's content as a paged grid with pull-to-refresh and pull-up load-more. Each
 * query runs in queryContentTask in the background with the category id from the launching intent.
 * A result with items goes to initContent, which fills mContents and rebinds the adapter; a null
 * or empty result goes to NO_DATA on the handler. Gestures only set isRefresh or isPullLoad and
 * post a delayed message. Those flags later decide whether the list is cleared, which finish call
 * ends the gesture, and whether the page counter moves back. The loading animation starts on
 * window focus and stops when a response arrives.
 */
package com.alnora.mobile.hksc.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellato.xmedia.acpi.APIXMediaVod;
import com.tellato.xmedia.elements.ElementContentInfo;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.adapter.MoreGridViewAdapter;
import com.alnora.mobile.hksc.view.PullToRefreshLayout;
import com.alnora.mobile.hksc.view.PullableGridView;

import java.util.ArrayList;

public class MoreActivity extends BaseActivity {
	public static final int REFRESH_CONTENT = 100;
	public static final int PULL_UP = 101;
	public static final int NO_DATA = 102;
	public static final int HIDE_LOADING = 103;
	private View mNodataView;
	/**
	 * Total taken from the last result; judgeMore splits it into pages of PAGE_COUNT.
	 */
	private int mCount;
	private TextView mTextViewTitle;
	private PullToRefreshLayout mContentLayout;
	private PullableGridView mContainer;
	private MoreGridViewAdapter mGridviewAdapter;
	private ArrayList<ElementContentInfo> mContents;
	private String mCategoryId = "";
	private String mCategoryName = "";
	private boolean isPullLoad = false;
	private boolean isRefresh = false;
	private static final int PAGE_COUNT = 30;
	/**
	 * Zero-based index of the last page asked for; load-more increments it before querying, and
	 * NO_DATA takes it back.
	 */
	private int mCurrentPage = 0;
	private ImageView mImageViewLoading;
	private AnimationDrawable animationDrawable;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_CONTENT:
				// A refresh always asks for page 0, and initContent then clears the list because
				// isRefresh is set.
				new queryContentTask().execute(0);
				break;
			case PULL_UP:

				// onLoadMore has already incremented mCurrentPage, so this passes the next page's
				// number to the query.
				new queryContentTask().execute(mCurrentPage);
				break;
			case NO_DATA:
				mNodataView.setVisibility(View.VISIBLE);
				// A refresh or load-more that brought nothing ends its gesture too; the page it
				// asked for is asked for again by the next load-more.
				if (isPullLoad) {
					mCurrentPage--;
				}
				mContentLayout.refreshFinish(0);
				mContentLayout.loadmoreFinish(0);
				isRefresh = false;
				isPullLoad = false;
				break;
			case HIDE_LOADING:
				if (animationDrawable != null) {
					animationDrawable.stop();
				}

				mImageViewLoading.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}

	};
	private PullToRefreshLayout.OnRefreshListener mOnRefreshListener = new PullToRefreshLayout.OnRefreshListener() {
		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			isPullLoad = true;
			boolean nextPage = judgeMore(mCurrentPage);
			if (nextPage) {
				mCurrentPage++;
				// The query is posted one second later, and onDestroy removes it if the activity
				// closes first.
				mHandler.sendEmptyMessageDelayed(PULL_UP, 1000);
			} else {
				mContentLayout.loadmoreFinish(0);
				isPullLoad = false;
			}
		}

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			isRefresh = true;
			mHandler.sendEmptyMessageDelayed(REFRESH_CONTENT, 1000);
		}

	};

	private void initContent(ReturnDefaultElement mContent) {
		// A refresh replaces the list; any other load appends to it.
		if (isRefresh) {
			mContents.clear();
		}
		mHandler.sendEmptyMessage(HIDE_LOADING);
		mNodataView.setVisibility(View.GONE);
		mCount = mContent.pageCount;
		for (ElementContentInfo element : mContent.contents) {
			mContents.add(element);
		}
		if (!isPullLoad) {
			if (mGridviewAdapter != null && mContents != null) {
				mGridviewAdapter.refreshAdapter(this, mContents, 0);
				mContentLayout.refreshFinish(0);
				// Only a refresh reaches this branch, so paging starts over from page 0.
				mCurrentPage = 0;
				isRefresh = false;
			} else {
				// On the first successful load the adapter is created once and bound to the grid.
				// That load may be a refresh, after a first load that brought nothing.
				mGridviewAdapter = new MoreGridViewAdapter(this, mContents, 0);
				mContainer.setAdapter(mGridviewAdapter);
				mContentLayout.refreshFinish(0);
				isRefresh = false;
			}

		} else {
			mGridviewAdapter.refreshAdapter(this, mContents, 0);
			mContentLayout.loadmoreFinish(0);
			isPullLoad = false;
		}

	}

	/**
	 * Rounds mCount up to whole pages of 30, and reports more while page is below the last index.
	 * For mCount 65: 65 % 30 is 5, so there are 3 pages and the last index is 2; page 1 gives true
	 * and page 2 gives false. mCount 60 gives 2 pages, and mCount 0 gives a last index of -1, so
	 * the result is never true.
	 */
	private boolean judgeMore(int page) {
		return page < (mCount % PAGE_COUNT == 0 ? mCount / PAGE_COUNT
				: mCount / PAGE_COUNT + 1) - 1;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_more_layout;
	}

	@Override
	protected void initListener() {
		mContentLayout.setOnRefreshListener(mOnRefreshListener);
	}

	@Override
	protected void initData() {
		mContents = new ArrayList<ElementContentInfo>();
		new queryContentTask().execute(0);
	}

	@Override
	protected void initView() {
		mCategoryId = getIntent().getStringExtra("contentId");
		mCategoryName = getIntent().getStringExtra("cagetoryname");
		mTextViewTitle = (TextView) findViewById(R.id.more_title);
		mTextViewTitle.setText(mCategoryName);
		mImageViewLoading = (ImageView) findViewById(R.id.loading_imageview);
		mContentLayout = (PullToRefreshLayout) findViewById(R.id.more_content_layout);
		mContainer = (PullableGridView) findViewById(R.id.more_content_container);
		mNodataView = findViewById(R.id.more_no_data);
	}

	@Override
	public void onClick(View view) {

	}

	private class queryContentTask extends
			AsyncTask<Integer, Void, ReturnDefaultElement> {

		@Override
		protected ReturnDefaultElement doInBackground(Integer... params) {
			int startIndext = params[0];
			return new APIXMediaVod()
					.queryCategoryContentList(PAGE_COUNT, startIndext, "vod",
							mCategoryId);
		}

		@Override
		protected void onPostExecute(ReturnDefaultElement result) {
			// A failed query and an empty page are handled alike: the loading view is hidden
			// first, then NO_DATA shows the empty view and ends any gesture.
			if (result == null) {
				mHandler.sendEmptyMessage(HIDE_LOADING);
				mHandler.sendEmptyMessage(NO_DATA);
				return;
			}
			if (result.contents == null || result.contents.isEmpty()) {
				mHandler.sendEmptyMessage(HIDE_LOADING);
				mHandler.sendEmptyMessage(NO_DATA);
				return;
			}
			initContent(result);
			super.onPostExecute(result);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops delayed REFRESH_CONTENT and PULL_UP messages, so no query starts after the
		// activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		if (mGridviewAdapter != null) {
			mGridviewAdapter.clearMap();
		}
	};

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus change, so the animation is reloaded and restarted each time the
		// window gains or loses focus.
		mImageViewLoading.setImageResource(R.drawable.animation_loading);
		animationDrawable = (AnimationDrawable) mImageViewLoading
				.getDrawable();
		animationDrawable.start();
	}
}
