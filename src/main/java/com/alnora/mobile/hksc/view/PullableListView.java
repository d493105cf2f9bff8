package com.alnora.mobile.hksc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list child of a PullToRefreshLayout, which pulls it when it is scrolled to its top or its end.
 */
public class PullableListView extends ListView {

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
