/*
 * Shows favorite VOD items in a pull-to-refresh RecyclerView, with an edit mode for selecting and
 * deleting entries. GetFavoritesTask fetches the list off the main thread, and its onPostExecute
 * replaces or extends mFavoritesList, rebuilds the parallel selectList and passes both to
 * FavoritesAdapter. Pulling down sets isRefresh and posts REFRESH to mHandler, which starts a new
 * task; the flag tells onPostExecute which branch to take and which spinner to stop. onClick
 * handles the edit icon, the select-all text and the delete text, reading the selection state held
 * in selectList.
 */
package com.alnora.mobile.hksc.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.tellato.xmedia.acpi.APIXMediaVod;
import com.tellato.xmedia.elements.ElementContentInfo;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.adapter.FavoritesAdapter;
import com.alnora.mobile.hksc.data.SelectedBean;
import com.alnora.mobile.hksc.utils.LogUtil;
import com.alnora.mobile.hksc.utils.StartActivityTool;
import com.alnora.mobile.hksc.utils.XMLocalSetting;
import com.alnora.mobile.hksc.utils.XMToastUtil;
import com.alnora.mobile.hksc.view.RVFooterView;
import com.alnora.mobile.hksc.view.RVHeaderView;

import java.util.ArrayList;

public class FavoritesActivity extends BaseActivity {
    private final static String TAG = "PlayHistoryActivity";
    private TwinklingRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private ImageView mIvFavoritesEdit;
    private LinearLayout llEditOperation;
    private TextView tvEditDelete, tvEditSelected;
    private FavoritesAdapter mFavoritesAdapter;

    /**
     * Passed to the adapter at construction, but onPostExecute may replace this reference, so the
     * new list is also handed over through refreshAdapter.
     */
    private ArrayList<ElementContentInfo> mFavoritesList = new ArrayList<>();

    /**
     * Parallel to mFavoritesList, with one SelectedBean per item at the same index; the adapter
     * holds this same list object.
     */
    private ArrayList<SelectedBean> selectList = new ArrayList<>();

    private int mAllDataNum;
    private boolean isSelectedAll;
    private boolean enableDelete;

    /**
     * Lets anonymous listeners pass the activity as a Context, since inside them this means the
     * listener.
     */
    private Context mContext = this;

    private final static int PAGE_COUNT = 20;

    private int currentPageNum = 0;
    private boolean isLoadMore = false;
    private boolean isRefresh = false;
    /**
     * Current edit-mode state, flipped on each edit-icon tap.
     */
    private boolean notifyToUpdate = false;

    /**
     * Rebuilds the entries: one unselected entry for every item currently in mFavoritesList, so
     * no old selection carries over to a reloaded list.
     */
    private void setSelectedList() {
        // The list is cleared rather than reallocated, so the object the adapter already holds
        // stays valid.
        selectList.clear();
        for (int i = 0; i < mFavoritesList.size(); i++) {
            SelectedBean selectedBean = new SelectedBean(false);
            selectList.add(selectedBean);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_favorites_layout;
    }

    @Override
    protected void initData() {
        // doInBackground ignores the string argument; isRefresh and isLoadMore are both false
        // here, so the result takes the plain replace branch.
        new GetFavoritesTask().execute(" ");

        LogUtil.d(TAG, XMLocalSetting.newInstance().getToken());
    }

    @Override
    protected void initListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Set before posting, so onPostExecute replaces the list and stops the refresh
                // header.
                isRefresh = true;
                mHandler.sendEmptyMessage(REFRESH);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                isLoadMore = true;
                // The footer spinner is stopped after a fixed 1000 ms delay, and isLoadMore is
                // cleared at the same time.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                        isLoadMore = false;
                    }
                }, 1000);
            }
        });

        mFavoritesAdapter.setOnMyItemClickListener(new FavoritesAdapter.OnMyItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ElementContentInfo info = mFavoritesList.get(position);
                long progress = 0;
                // A null or non-numeric playProgress throws NumberFormatException and leaves
                // progress at 0; the value is multiplied by 1000 before being passed, so "90"
                // becomes "90000".
                try {
                    progress = Long.parseLong(info.playProgress);
                } catch (NumberFormatException e){

                }

                StartActivityTool.intentToActivityProgress(mContext, VodDetailsActivity.class, info.contentId, String.valueOf(progress*1000), info.playSort);
            }

            @Override
            public void onItemChildClick(View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_favorites_edit:
                        // Hands the tapped row's edit-icon view and position to the adapter.
                        mFavoritesAdapter.notifyToSelectPos(view, position);
                        Log.e(TAG, "onItemChildClick: " + position);
                        break;
                }
            }
        });

        tvEditDelete.setOnClickListener(this);
        tvEditSelected.setOnClickListener(this);
        mIvFavoritesEdit.setOnClickListener(this);

    }

    @Override
    protected void initView() {
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRecyclerView = findViewById(R.id.rv_favorites_list);
        llEditOperation = findViewById(R.id.ll_edit_operation);
        tvEditDelete = findViewById(R.id.tv_edit_delete);
        tvEditSelected = findViewById(R.id.tv_edit_selected);
        mIvFavoritesEdit = findViewById(R.id.iv_favorites_edit);


        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mRefreshLayout.setHeaderView(new RVHeaderView(this));
        mRefreshLayout.setBottomView(new RVFooterView(this));

        // The adapter gets this activity and both lists, which are still empty at this point;
        // onPostExecute depends on this adapter and mRefreshLayout being set here.
        mFavoritesAdapter = new FavoritesAdapter(mFavoritesList, this, selectList);
        mRecyclerView.setAdapter(mFavoritesAdapter);
    }

    /**
     * INVISIBLE rather than GONE keeps the edit bar's layout space after leaving edit mode.
     */
    public void notifyToEdit(boolean notifyToEdit) {
        mFavoritesAdapter.notifyEdit(notifyToEdit);
        if (notifyToEdit) {
            llEditOperation.setVisibility(View.VISIBLE);
        } else {
            llEditOperation.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * getColor with a Theme argument needs API 23, which is why the annotation is here.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_favorites_edit:
                // Edit mode cannot be entered while there is nothing to edit.
                if (mFavoritesList.isEmpty()) {
                    return;
                }
                notifyToUpdate = !notifyToUpdate;
                notifyToEdit(notifyToUpdate);
                break;
            case R.id.tv_edit_selected:
                // isSelectedAll is flipped after the branch, so it then describes the state just
                // applied: the first tap selects all and switches the label to the upgrade_cancel
                // string.
                if (!isSelectedAll) {
                    mFavoritesAdapter.notifyToSelectAll(true);
                    tvEditSelected.setText(getString(R.string.upgrade_cancel));
                    tvEditSelected.setTextColor(getResources().getColor(R.color.home_menu_selected, null));
                } else {
                    mFavoritesAdapter.notifyToSelectAll(false);
                    tvEditSelected.setText(getString(R.string.me_favorites_all));
                    tvEditSelected.setTextColor(getResources().getColor(R.color.color_333333, null));
                }
                isSelectedAll = !isSelectedAll;

                break;
            case R.id.tv_edit_delete:
                enableDelete = false;
                // Deletion goes ahead if at least one entry is selected; with none selected, or an
                // empty list, a toast is shown instead.
                for (int i = 0; i < selectList.size(); i++) {
                    if (selectList.get(i).isSelected()) {
                        enableDelete = true;
                    }
                }
                if (enableDelete) {
                    mFavoritesAdapter.notifyToDelete();
                } else {
                    XMToastUtil.showShortToast(mContext, getString(R.string.me_favorites_delete_toast));
                }
                break;
        }
    }


    private class GetFavoritesTask extends AsyncTask<String, Void, ReturnDefaultElement> {

        @Override
        protected ReturnDefaultElement doInBackground(String... params) {
            final APIXMediaVod apixMedia = new APIXMediaVod();
            return apixMedia.queryFavorityList("vod");
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement result) {
            if (result != null && result.contents != null) {
                mAllDataNum = result.pageCount;
                // A refresh and a first load both replace the list, while a load-more appends to
                // it; every path rebuilds selectList, which clears all selections.
                if (isRefresh) {
                    mFavoritesList = result.contents;
                    setSelectedList();
                    mRefreshLayout.finishRefreshing();
                    isRefresh = false;
                } else if (isLoadMore) {
                    mFavoritesList.addAll(result.contents);
                    setSelectedList();
                    mRefreshLayout.finishLoadmore();
                    isLoadMore = false;
                } else {
                    mFavoritesList = result.contents;
                    setSelectedList();
                }
                // Both calls pass the current references, because mFavoritesList may now be a
                // different object from the one given to the constructor.
                mFavoritesAdapter.setSelectList(selectList);
                mFavoritesAdapter.refreshAdapter(mFavoritesList);
            } else {
                // With a null result or null contents the list is left as it was and only a
                // spinner is stopped; every path other than a refresh stops the footer and clears
                // isLoadMore.
                if (isRefresh) {
                    mRefreshLayout.finishRefreshing();
                    isRefresh = false;
                } else {
                    mRefreshLayout.finishLoadmore();
                    isLoadMore = false;
                }
            }
            super.onPostExecute(result);

        }
    }

    private static final int REFRESH = 101;
    private static final int LOAD = 102;
    /**
     * Built on the main thread, so each task is started from there, as AsyncTask.execute requires.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH:
                    new GetFavoritesTask().execute(" ");
                    break;
                case LOAD:
                    new GetFavoritesTask().execute(" ");
                    break;
            }
        }
    };


}
