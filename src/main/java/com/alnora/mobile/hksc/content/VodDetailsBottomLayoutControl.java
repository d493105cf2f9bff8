/*
 * Fills the related-content grid at the bottom of the details screen from the list passed to the
 * constructor, and shows the section title only when that list has entries. initView must run
 * before initData, because initData sets the adapter on the grid that initView looks up.
 */
package com.alnora.mobile.hksc.content;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.tellato.xmedia.elements.ElementContentInfo;
import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.adapter.MoreGridViewAdapter;
import com.alnora.mobile.hksc.utils.XMConstant;

import java.util.ArrayList;

public class VodDetailsBottomLayoutControl {

    public static final String TAG = "VodDetailsBottomLayoutControl";

    private AppCompatActivity mActivity;

    private GridView mContainer;

    private TextView mTitle;

    private MoreGridViewAdapter mGridViewAdapter;

    private ArrayList<ElementContentInfo> mElementContentInfos;


    public VodDetailsBottomLayoutControl(AppCompatActivity activity, ArrayList<ElementContentInfo> mElementContentInfos) {
        this.mActivity = activity;
        this.mElementContentInfos = mElementContentInfos;
        initView();
        initData();
    }

    private void initData() {
        // This runs only from the constructor, where mGridViewAdapter is still null, so the else
        // branch creates and attaches the adapter; the refresh branch applies only once an adapter
        // already exists.
        if (mGridViewAdapter != null && mElementContentInfos != null) {
            // DETAILS is passed the same way in both branches.
            mGridViewAdapter.refreshAdapter(mActivity, mElementContentInfos, XMConstant.DETAILS);
        } else {
            mGridViewAdapter = new MoreGridViewAdapter(mActivity, mElementContentInfos, XMConstant.DETAILS);
            mContainer.setAdapter(mGridViewAdapter);
        }

    }

    private void initView() {
        mTitle = (TextView) mActivity.findViewById(R.id.details_bottom_content_title);
        mContainer = (GridView) mActivity.findViewById(R.id.details_bottom_content_container);
        // For a null or empty list the title keeps its layout visibility, but an adapter is still
        // created.
        if (mElementContentInfos != null && mElementContentInfos.size() > 0) {
            mTitle.setVisibility(View.VISIBLE);
        }
    }

}
