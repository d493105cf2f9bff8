/*
 * Runs a global content search off the UI thread and shows its results in a grid, or a no-data
 * view when there are none. initDate starts a querySearchTask, whose onPostExecute tells the
 * activity to hide its loading view. It then merges the content of every "vod" result group into
 * mContentList and feeds it to the adapter. mhander toggles between the grid and the no-data view.
 */
package com.alnora.mobile.hksc.content;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.tellato.xmedia.acpi.APIXMediaGlobalSearch;
import com.tellato.xmedia.elements.ElementGlobalContentInfo;
import com.tellato.xmedia.elements.ElementGlobalContentsInfo;
import com.tellato.xmedia.elements.ReturnGlobalSearchElement;
import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.activity.SearchActivity;
import com.alnora.mobile.hksc.adapter.SearchResultListViewAdapter;
import com.alnora.mobile.hksc.view.PullableGridView;

import java.util.ArrayList;

public class SearchSearchingControl {
    private AppCompatActivity mActivity;
    private PullableGridView mContainer;
    private SearchResultListViewAdapter mAdapter;
    private ArrayList<ElementGlobalContentInfo> mContentList;//返回数据集
    private static final int NO_DATA = 1;
    private static final int HAVE_DATA = 2;
    private View noDataView;
    private Handler mActivityHandler;
    /**
     * NO_DATA and HAVE_DATA make the grid and the no-data view mutually exclusive: each case shows
     * one and hides the other.
     */
    private Handler mhander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NO_DATA:
                    noDataView.setVisibility(View.VISIBLE);
                    mContainer.setVisibility(View.GONE);
                    break;
                case HAVE_DATA:
                    noDataView.setVisibility(View.GONE);
                    mContainer.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
    private class querySearchTask extends AsyncTask<String , Void , ReturnGlobalSearchElement>{
        @Override
        protected ReturnGlobalSearchElement doInBackground(String... param) {
            APIXMediaGlobalSearch api = new APIXMediaGlobalSearch() ;
            // Runs on a background thread with fixed arguments; only the query text comes from the
            // caller.
            return api.search("vod", 30, 0, param[0]);
        }

        @Override
        protected void onPostExecute(ReturnGlobalSearchElement result) {
            // Any answer ends the activity's loading view.
            mActivityHandler.sendEmptyMessage(SearchActivity.HINT_LOADING);
            if (result == null){
                mhander.sendEmptyMessage(NO_DATA);
                return;
            }
            // A null result, a null contents list or an empty one all end in the no-data view.
            if( result.contents != null && ! result.contents.isEmpty()){
                ArrayList<ElementGlobalContentsInfo> mContentsList = result.contents;
                mContentList = new ArrayList<ElementGlobalContentInfo>();
                mContentList.clear();
                for (ElementGlobalContentsInfo item : mContentsList){
                    // Only groups whose type is "vod" contribute. For example, a "vod" group with
                    // 3 items and another group with 4 give a list of 3.
                    if (item.type.equals("vod")){
                        mContentList.addAll(item.content);
                    }
                }
                // The adapter is created and attached on the first result, and later results are
                // passed to refreshAdapter instead.
                if (mAdapter == null){
                    mAdapter = new SearchResultListViewAdapter(mActivity , mContentList,
                            0);
                    mContainer.setAdapter(mAdapter);
                }else {
                    mAdapter.refreshAdapter(mActivity , mContentList,
                            0);
                }
                // Groups can exist with no "vod" content. The adapter is still updated with the
                // empty list, but the no-data view is shown.
                if(mContentList.size() > 0){
                    mhander.sendEmptyMessage(HAVE_DATA);
                }else {
                    mhander.sendEmptyMessage(NO_DATA);
                }
                super.onPostExecute(result);
            }else {
                mhander.sendEmptyMessage(NO_DATA);
                return;
            }
        }
    }
    /**
     * The handler must accept SearchActivity.HINT_LOADING, which every completed search sends.
     * initView runs here so the views exist before any result arrives.
     */
    public SearchSearchingControl(AppCompatActivity mActivity , Handler handler) {
        this.mActivity = mActivity;
        this.mActivityHandler = handler ;
        initView();
    }

    private void initView() {
        mContainer = (PullableGridView) mActivity.findViewById(R.id.search_content_gridView);
        noDataView = mActivity.findViewById(R.id.search_no_data);
    }

    /**
     * An AsyncTask runs only once, so each call builds a new task. When searches overlap, the one
     * that finishes last decides what is shown.
     */
    public void initDate(String name) {
        new querySearchTask().execute(name);
    }
}
