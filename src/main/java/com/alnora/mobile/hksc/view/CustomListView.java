package com.alnora.mobile.hksc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A vertical list that lays out every row of its adapter at full height, for use inside a ScrollView.
 * It does not watch the adapter: refresh rebuilds the rows after the data changed.
 */
public class CustomListView extends LinearLayout {

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(BaseAdapter adapter) {
        refresh(adapter);
    }

    public void refresh(BaseAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }
}
