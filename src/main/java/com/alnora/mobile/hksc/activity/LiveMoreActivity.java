/*
 * Shows live channels in pages of twenty behind a pull-to-refresh list. One background task loads
 * every channel. setData then splits them into a map from page index to page list, and the adapter
 * starts with page 0. Each pull-up advances currentPage and, after a two-second delay on the
 * handler, appends that page to one growing list that is passed to the adapter. Pull-down refresh
 * only ends the refresh animation after two seconds and reloads nothing. The title comes from the
 * "contentId" intent extra.
 */
package com.alnora.mobile.hksc.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.tellato.xmedia.acpi.APIXMediaLive;
import com.tellato.xmedia.elements.ElementChannelInfo;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.adapter.LiveMoreAdapter;
import com.alnora.mobile.hksc.view.PullToRefreshLayout;
import com.alnora.mobile.hksc.view.PullableListView;

import java.util.ArrayList;
import java.util.HashMap;

public class LiveMoreActivity extends BaseActivity {

    private static final int REFRESH = 101;
    private static final int LOAD = 102;
    /**
     * Used both to split channels into pages and to count pages, so the two always agree.
     */
    private static final int PAGE_COUNT = 20;
    private PullToRefreshLayout mPullToRefreshLayout;
    private PullableListView mListView;
    private TextView mTextViewTitle;
    private LiveMoreAdapter mLiveListAdapter;
    private String mCategoryName = "";
    /**
     * Maps page index to at most PAGE_COUNT channels; setData rebuilds it from scratch on each
     * load.
     */
    private HashMap<Integer, ArrayList<ElementChannelInfo>> mArrayListHashMap;
    /**
     * Holds every page shown so far; setChannelInfo returns this same instance each time, so the
     * adapter always gets the cumulative list.
     */
    private ArrayList<ElementChannelInfo> mAllChannelInfos;
    private ArrayList<ElementChannelInfo> mChannelInfos;
    //目前页数
    private int currentPage = 0;
    //所有页数
    private int AllPage;


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case REFRESH:
                    mPullToRefreshLayout.refreshFinish(0);
                    break;
                case LOAD:
                    // currentPage has already been advanced by onLoadMore, so this appends the
                    // next page before stopping the load-more spinner.
                    mLiveListAdapter.refreshAdapter(LiveMoreActivity.this, setChannelInfo(currentPage));
                    mPullToRefreshLayout.loadmoreFinish(0);
                    break;
            }
        }
    };

    /**
     * 获取共有多少页
     *
     * @param size 总共的个数
     */
    private int getPageNumber(int size) {
        // Rounds up: 45 channels give 45 / 20 = 2 with remainder 5, so 3 pages; 40 channels give
        // exactly 2.
        int pageCount = size / PAGE_COUNT;
        if (size % PAGE_COUNT != 0) {
            pageCount++;
        }
        // Also stores the count in AllPage, which onLoadMore uses as its upper bound.
        AllPage = pageCount;
        return pageCount;

    }

    /**
     * 设置频道信息
     */
    private ArrayList<ElementChannelInfo> setChannelInfo(int page) {
        // Each call appends the page to mAllChannelInfos, so each page index should be requested
        // only once.
        ArrayList<ElementChannelInfo> temp = mArrayListHashMap.get(page);
        for (int i = 0; i < temp.size(); i++) {
            mAllChannelInfos.add(temp.get(i));
        }

        return mAllChannelInfos;
    }


    private PullToRefreshLayout.OnRefreshListener mOnRefreshListener = new PullToRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            mHandler.sendEmptyMessageDelayed(REFRESH, 2000);
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // 加载操作
            currentPage++;
            // No further page, or none at all (AllPage 0: nothing loaded yet, or no channels).
            if(currentPage>=AllPage){
                // Undoes the increment so the next pull tries the same index again, and ends the
                // spinner at once without the handler delay.
                currentPage--;
                mPullToRefreshLayout.loadmoreFinish(0);
                return;
            }
            // The two-second delay keeps the load-more indicator visible before the page is
            // appended.
            mHandler.sendEmptyMessageDelayed(LOAD, 2000);

        }

    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_livemore_layout;
    }

    @Override
    protected void initData() {
        new queryAllChannelTask().execute();
    }

    @Override
    protected void initListener() {
        mPullToRefreshLayout.setOnRefreshListener(mOnRefreshListener);

    }

    @Override
    protected void initView() {
        mPullToRefreshLayout = findViewById(R.id.live_all_pull_layout);
        mListView = findViewById(R.id.live_all_content);
        mCategoryName = getIntent().getStringExtra("contentId");
        mTextViewTitle = findViewById(R.id.more_title);
        mTextViewTitle.setText(mCategoryName);

    }

    @Override
    public void onClick(View view) {

    }

    private class queryAllChannelTask extends AsyncTask<Void, Void, ReturnDefaultElement> {
        @Override
        protected ReturnDefaultElement doInBackground(Void... voids) {
            // Runs off the main thread; the result is handled in onPostExecute on the main thread.
            return new APIXMediaLive().queryAllChannel(0, -1);
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement result) {
            if (result == null) return;
            if (result.channels != null && !result.channels.isEmpty()) {
                setData(result.channels);
                // The adapter is created only on the first non-empty result, showing page 0.
                if (mLiveListAdapter == null) {
                    mLiveListAdapter = new LiveMoreAdapter(LiveMoreActivity.this, setChannelInfo(currentPage));
                    mListView.setAdapter(mLiveListAdapter);
                }
                super.onPostExecute(result);
            }
        }
    }

    /**
     * 分页显示20条
     */
    private void setData(ArrayList<ElementChannelInfo> channels) {
        mArrayListHashMap = new HashMap<>();
        mAllChannelInfos = new ArrayList<>();
        // The page count is recomputed on every iteration; it gives the same value each time and
        // also sets AllPage.
        for (int i = 0; i < getPageNumber(channels.size()); i++) {
            mChannelInfos = new ArrayList<>();
            // Page i starts at index i * 20 and stops adding at twenty items. For example, page 2
            // of 45 channels takes indexes 40 to 44, while page 0 scans to the end but keeps only
            // 0 to 19.
            for (int j = i * PAGE_COUNT; j < channels.size(); j++) {
                if (mChannelInfos.size() < PAGE_COUNT) {
                    mChannelInfos.add(channels.get(j));
                }
            }
            mArrayListHashMap.put(i, mChannelInfos);
        }

    }
}
