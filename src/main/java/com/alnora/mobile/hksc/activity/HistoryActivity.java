/*
 * Shows the user's play history, reloading it in the background on every resume and grouping the
 * items under the date string built from each item's playTime. The groups sit in a TreeMap with
 * keys in descending string order, and each group becomes one PlayHistoryControl whose view is
 * added to mControlLayout in that order. The delete icon switches selection mode, the "all" label
 * selects or clears every group, and the bottom delete button removes items and then leaves
 * selection mode. Handler messages hide the loading animation started in onWindowFocusChanged, or
 * swap the list for the no-data view.
 */
package com.alnora.mobile.hksc.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellato.xmedia.acpi.APIXMediaVod;
import com.tellato.xmedia.elements.ElementContentInfo;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.content.PlayHistoryControl;
import com.alnora.mobile.hksc.utils.LogUtil;
import com.alnora.mobile.hksc.utils.StartActivityTool;
import com.alnora.mobile.hksc.utils.XMLocalSetting;
import com.alnora.mobile.hksc.utils.XMTimeUtil;
import com.alnora.mobile.hksc.view.DialogUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 播放记录
 */
public class HistoryActivity extends BaseActivity {

    /**
     * Handler message that hides the delete icon and the list and shows the no-data view.
     */
    private static final int NO_DATA = 1;
    /**
     * Handler message that hides the loading view and stops its animation.
     */
    private static final int HINT_LOADING = 2;

    private LinearLayout mControlLayout;
    private View mNoDataView;
    private ImageView mImageViewDelete;
    private LinearLayout bottomLayout;

    /**
     * 是不是点击删除，选择删除项
     */
    private boolean isSelete = false;
    /**
     * 是不是选择所有项
     */
    private boolean isSeleteAll = false;
    /**
     * 视图变化
     */
    private TextView mTextViewDelete, mTextViewAll;

    /**
     * 分组显示
     */
    private TreeMap<String, ArrayList<ElementContentInfo>> mTreeMapMap;
    /**
     * 保存视图
     */
    private ArrayList<PlayHistoryControl> mControlArrayList;
    /**
     * Loading overlay, hidden by HINT_LOADING once a query result has been handled.
     */
    private View mLoadingView;

    /**
     * Set only in onWindowFocusChanged; HINT_LOADING calls stop on it.
     */
    private AnimationDrawable animationDrawable;
    private ImageView mImageViewLoading;

    /**
     * Created on the UI thread, so its messages run on the main looper after the code that sent
     * them returns.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case NO_DATA:

                    mImageViewDelete.setVisibility(View.GONE);
                    mControlLayout.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);

                    break;

                case HINT_LOADING:

                    mLoadingView.setVisibility(View.GONE);

                    animationDrawable.stop();

                    break;

            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history_layout;
    }

    @Override
    protected void initView() {
        mControlLayout = (LinearLayout) findViewById(R.id.play_history_control);
        mNoDataView = findViewById(R.id.play_history_no_data);
        mImageViewDelete = (ImageView) findViewById(R.id.play_history_delete);
        bottomLayout = (LinearLayout) findViewById(R.id.play_history_bottom_layout);
        mTextViewAll = (TextView) findViewById(R.id.play_history_all);
        mTextViewDelete = (TextView) findViewById(R.id.play_history_bottom_delete);

        mLoadingView = findViewById(R.id.play_history_loading);
        mImageViewLoading = (ImageView) findViewById(R.id.loading_imageview);

    }

    @Override
    protected void initData() {

        // Comparator reverses natural string order, so for keys "A" and "B" compare("A","B") is
        // positive and "B" comes first.
        mTreeMapMap = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return rhs.compareTo(lhs);
            }
        });

    }

    /**
     * 初始化数据内容
     *
     * @param returnDefaultElement
     */
    private void initContent(ReturnDefaultElement returnDefaultElement) {

        // Re-shows the delete icon, which a NO_DATA message may have hidden.
        mImageViewDelete.setVisibility(View.VISIBLE);
        // Queued rather than run now, so the loading view is hidden only after the groups below
        // are built.
        mHandler.sendEmptyMessage(HINT_LOADING);
        // Clearing drops groups from an earlier load, since this runs again on every resume.
        mTreeMapMap.clear();

        // 分组显示

        ArrayList<ElementContentInfo> contents = returnDefaultElement.contents;
        for (int i = 0; i < contents.size(); i++) {
            ElementContentInfo elementContentInfo = contents.get(i);

            // Items with the same date string from playTime share one group.
            String time = XMTimeUtil.stampToDateNoMliis(Long.toString(elementContentInfo.playTime));
            List<ElementContentInfo> elementContentInfos = mTreeMapMap.get(time);
            // The first item for a key creates the list; later items append to it in the order the
            // server returned them.
            if (elementContentInfos == null) {
                elementContentInfos = new ArrayList<>();
                elementContentInfos.add(elementContentInfo);
                mTreeMapMap.put(time, (ArrayList<ElementContentInfo>) elementContentInfos);
            } else {
                elementContentInfos.add(elementContentInfo);
            }
        }

        if (mControlArrayList == null) {
            mControlArrayList = new ArrayList<>();
        }
        // Controls and their views are rebuilt from scratch, so earlier checkbox state is lost on
        // each reload.
        mControlArrayList.clear();
        mControlLayout.removeAllViews();

        LogUtil.d("tag", "" + mTreeMapMap.size());
        // Walks the groups in the map's descending key order, so the controls appear in that order
        // top to bottom.
        for (Map.Entry<String, ArrayList<ElementContentInfo>> map : mTreeMapMap.entrySet()) {
            PlayHistoryControl historyControl = new PlayHistoryControl(HistoryActivity.this);
            mControlArrayList.add(historyControl);
            // Each control gets its group's items and the date key as its title.
            historyControl.initHistoryDate(map.getValue());
            historyControl.setTitle(map.getKey());
            mControlLayout.addView(historyControl.getContentView());
        }
    }

    @Override
    protected void initListener() {
        mImageViewDelete.setOnClickListener(this);
        mTextViewAll.setOnClickListener(this);
        mTextViewDelete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.play_history_delete:
                // Leaving selection mode hides every group's checkboxes and the bottom bar;
                // entering it shows them.
                if (isSelete) {
                    isSelete = false;

                    mImageViewDelete.setImageResource(R.mipmap.delete_normal);
                    bottomLayout.setVisibility(View.GONE);
                    for (int i = 0; i < mControlArrayList.size(); i++) {
                        mControlArrayList.get(i).hintAllCheckbox();
                    }
                } else {
                    isSelete = true;

                    mImageViewDelete.setImageResource(R.mipmap.delete_selete);
                    bottomLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < mControlArrayList.size(); i++) {
                        mControlArrayList.get(i).showAllCheckbox();
                    }
                }
                break;
            case R.id.play_history_all:

                // The label text itself is the toggle: while it reads the "all" string, a tap
                // selects every group and switches it to the cancel string.
                if (mTextViewAll.getText().toString().equals(getString(R.string.vip_purchase_record_all))) {
                    isSeleteAll = true;

                    mTextViewAll.setText(getString(R.string.vip_purchase_record_cancel));

                    for (int i = 0; i < mControlArrayList.size(); i++) {
                        mControlArrayList.get(i).showAll();
                    }

                } else {
                    isSeleteAll = false;

                    mTextViewAll.setText(getString(R.string.vip_purchase_record_all));

                    for (int i = 0; i < mControlArrayList.size(); i++) {
                        // Clears the ticks in every group and puts the label back to "all".
                        mControlArrayList.get(i).showCancle();
                    }
                }

                break;
            case R.id.play_history_bottom_delete:
                // "All" deletes everything only while every row is still ticked; a row unticked
                // after "all" leaves the per-row delete below.
                boolean all = isSeleteAll;
                for (int i = 0; i < mControlArrayList.size(); i++) {
                    all = all && mControlArrayList.get(i).isAllSelected();
                }
                if (all) {
                    // Deleting everything is handed to the first control alone; the list then
                    // switches to the no-data view.
                    mControlArrayList.get(0).showDeleteAll();
                    mHandler.sendEmptyMessage(NO_DATA);
                } else {
                    // Each control deletes its own ticked items; datasize sums what every group
                    // still holds afterwards.
                    int datasize = 0;
                    for (int i = 0; i < mControlArrayList.size(); i++) {
                        mControlArrayList.get(i).showDelete();
                        datasize += mControlArrayList.get(i).getDataSize();
                    }
                    // Zero left means every item was removed, so the no-data view replaces the
                    // list.
                    if (datasize == 0) {
                        mHandler.sendEmptyMessage(NO_DATA);
                    }

                }
                // Any delete ends selection mode, so the icon, the "all" label and the bottom bar
                // go back to their normal state.
                isSelete = false;
                isSeleteAll = false;
                mTextViewAll.setText(getString(R.string.vip_purchase_record_all));
                mImageViewDelete.setImageResource(R.mipmap.delete_normal);
                bottomLayout.setVisibility(View.GONE);
                break;

            default:
                break;
        }

    }

    /**
     * 自定义弹出框的显示
     */

    private void showDialog() {
        // Dialog shows the not-logged-in message string.
        DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.AlertDialogShow(getString(R.string.user_notlogin_message));
        dialogUtils.setonDialogCallback(new DialogUtils.DialogCallback() {
            @Override
            public void cancel() {
                // Cancel closes this screen.
                finish();
            }

            @Override
            public void sure(String str) {
                // Confirm opens the login screen; this activity stays, so onResume reloads the
                // history on return.
                StartActivityTool.intentToActivity(HistoryActivity.this, LoginFirstActivity.class);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new task on every resume, so the list is refetched each time the screen comes back to
        // the front.
        new queryPlayHistoryTask().execute();

    }

    /**
     * 加载自定义的progressBar
     *
     * @param hasFocus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs on each focus change, resetting the image to the animation and starting it again.
        mImageViewLoading.setImageResource(R.drawable.animation_loading);
        // getDrawable must return an AnimationDrawable here, or this cast throws.
        animationDrawable = (AnimationDrawable) mImageViewLoading.getDrawable();
        animationDrawable.start();
    }

    /**
     * Fetches the list off the main thread; onPostExecute then updates the views on the main
     * thread.
     */
    private class queryPlayHistoryTask extends AsyncTask<Void, Void, ReturnDefaultElement> {

        @Override
        protected ReturnDefaultElement doInBackground(Void... params) {

            // Blocking network query; its result may be null, which onPostExecute handles.
            APIXMediaVod xMediaVod = new APIXMediaVod();

            return xMediaVod.queryPlayHistoryList();
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement returnDefaultElement) {

            // The list is built when a result has contents; none (even with resultCode 0) shows
            // the no-data view.
            if (returnDefaultElement != null && returnDefaultElement.contents != null && !returnDefaultElement.contents.isEmpty()) {
                mNoDataView.setVisibility(View.GONE);
                // Shown again after an earlier empty or not-logged-in result hid it.
                mControlLayout.setVisibility(View.VISIBLE);
                initContent(returnDefaultElement);
            } else {
                // Only resultCode 1009 shows the login dialog and sets the stored user status to
                // 0; any other empty result just shows the no-data view.
                if (returnDefaultElement != null && returnDefaultElement.resultCode == 1009) {
                    showDialog();
                    XMLocalSetting.newInstance().setUserStatus(0);
                }
                // Queued in this order, so the loading view is hidden before the no-data view is
                // shown.
                mHandler.sendEmptyMessage(HINT_LOADING);
                mHandler.sendEmptyMessage(NO_DATA);
            }

            super.onPostExecute(returnDefaultElement);
        }
    }

}
