/*
 * Binds a content item's name, category, description, update time and favorite state into the
 * details screen, and handles taps on the favorite icon. The constructor looks up views first,
 * because the listener and data setup use them. A tap checks the user through XMLocalSetting, then
 * adds or cancels the favorite via FavoritersTaskUtil. The shared mResult callback flips
 * mIsFavorites and the icon only on success, and offers login when a failure reports its flag set.
 */
package com.alnora.mobile.hksc.content;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellato.xmedia.elements.ElementContentInfo;
import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.activity.LoginFirstActivity;
import com.alnora.mobile.hksc.utils.FavoritersTaskUtil;
import com.alnora.mobile.hksc.utils.StartActivityTool;
import com.alnora.mobile.hksc.utils.XMLocalSetting;
import com.alnora.mobile.hksc.utils.XMTimeUtil;
import com.alnora.mobile.hksc.view.DialogUtils;

public class VodDetailsContentControl implements View.OnClickListener {

    private AppCompatActivity mActivity;

    private ElementContentInfo mContentInfo;

    private String mContentId;
    private TextView mVodName;
    private ImageView mIvShare, mIvCollection;
    private TextView mContentCategory, mVodOnlineTime, mContentIntroduction;

    /**
     * Local favorite state, seeded from the content info and inverted by each successful favorites
     * call; it decides whether the next tap adds or cancels.
     */
    boolean mIsFavorites = false;

    public VodDetailsContentControl(AppCompatActivity activity, ElementContentInfo contentInfo, String contendId) {
        this.mActivity = activity;
        this.mContentInfo = contentInfo;
        this.mContentId = contendId;
        initView();
        initListener();
        initData();
    }

    private void initData() {

        mVodName.setText(mContentInfo.name);
        // A TextView scrolls its marquee only while selected or focused, so the title gets both.
        mVodName.setSelected(true);
        mVodName.requestFocus();
        mIsFavorites = mContentInfo.isFavorites;
        mIvCollection.setSelected(mIsFavorites);
        String timeStamp = mContentInfo.updateTime;
        // updateTime is passed to XMTimeUtil.stampToDate unchanged.
        mVodOnlineTime.setText(XMTimeUtil.stampToDate(timeStamp));
        mContentCategory.setText(mContentInfo.category);
        mContentIntroduction.setText(mContentInfo.description);

    }

    private void initListener() {
        mIvShare.setOnClickListener(this);
        mIvCollection.setOnClickListener(this);
    }

    private void initView() {
        mVodName = (TextView) mActivity.findViewById(R.id.vod_name);
        mIvShare = (ImageView) mActivity.findViewById(R.id.iv_share);
        mIvCollection = (ImageView) mActivity.findViewById(R.id.iv_collection);
        mVodOnlineTime = (TextView) mActivity.findViewById(R.id.vod_content_onlineTime);
        mContentCategory = (TextView) mActivity.findViewById(R.id.vod_content_category);
        mContentIntroduction = (TextView) mActivity.findViewById(R.id.vod_content_introduction);
    }

    private FavoritersTaskUtil.TaskResult mResult = new FavoritersTaskUtil.TaskResult() {

        @Override
        public void success() {
            // The state and icon change only here, after the favorites task reports success, so a
            // failed request leaves them as they were.
            if (mIsFavorites) {
                mIsFavorites = false;
                mIvCollection.setSelected(false);
            } else {
                mIsFavorites = true;
                mIvCollection.setSelected(true);
            }
        }

        @Override
        public void fail(boolean isLogin) {
            // Only a fail call with isLogin true prompts for login; other failures change nothing.
            if (isLogin) {
                showDialog();
            }
        }
    };

    private void showDialog() {
        // A new dialog is built on each call: confirming opens LoginFirstActivity, cancelling does
        // nothing, and the entered text is ignored.
        DialogUtils dialogUtils = new DialogUtils(this.mActivity);
        dialogUtils.AlertDialogShow(mActivity.getString(R.string.user_notlogin_message));
        dialogUtils.setonDialogCallback(new DialogUtils.DialogCallback() {
            @Override
            public void sure(String edtName) {
                StartActivityTool.intentToActivity(mActivity, LoginFirstActivity.class);
            }

            @Override
            public void cancel() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_collection:
                // Inactive users get the login prompt instead of a request; active users cancel
                // when the item is a favorite and add it otherwise, and mResult applies the
                // outcome.
                if (XMLocalSetting.newInstance().isUserActive()) {
                    if (mIsFavorites) {
                        FavoritersTaskUtil.cancelFavorites(mContentId, mResult);
                    } else {
                        FavoritersTaskUtil.addFavorites(mContentId, mResult);
                    }
                }else {
                    showDialog();
                }
                break;
        }
    }
}
