package com.alnora.mobile.hksc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid child of a PullToRefreshLayout. mIsOnmeasure is true while a grid measures itself, so adapters can
 * skip binding the cells made only for measuring.
 */
public class PullableGridView extends GridView {
    public static boolean mIsOnmeasure = false;

    public PullableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mIsOnmeasure = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mIsOnmeasure = false;
    }
}
