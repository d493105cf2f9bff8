/*
 * Drives a PullToRefreshLayout that wraps an empty PullableListView with synthetic drag gestures
 * and records which listener callback each pull fires. The layout is measured and laid out at
 * 480x800 first so the list has a size to test its ends against. Pulls are 100dp converted with
 * the screen density, so the distance is the same on any density. A refresh or load-more is
 * expected to fire once and then be ignored until refreshFinish or loadmoreFinish, and a
 * quarter-length pull is expected to fire nothing.
 */
package com.alnora.mobile.hksc.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshLayoutTest {
    private final List<String> mCalls = new ArrayList<>();

    @Test
    public void longPullsRefreshOrLoadMoreOnceUntilFinished() {
        Context context = RuntimeEnvironment.getApplication();
        PullToRefreshLayout layout = new PullToRefreshLayout(context, null);
        layout.addView(new PullableListView(context, null));
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                mCalls.add("refresh");
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                mCalls.add("load");
            }
        });
        // 100dp in pixels: at density 1.5 this is 150, so drag(layout, 100, 100 + pull) moves from
        // 100 to 250.
        float pull = 100 * context.getResources().getDisplayMetrics().density;

        drag(layout, 100, 100 + pull);       // refresh
        drag(layout, 100, 100 + pull);       // still refreshing: nothing
        drag(layout, 700, 700 - pull);       // still refreshing: nothing
        layout.refreshFinish(0);
        drag(layout, 700, 700 - pull);       // the empty list is at its end: load more
        layout.loadmoreFinish(0);
        drag(layout, 100, 100 + pull);       // refresh again
        layout.refreshFinish(0);
        drag(layout, 100, 100 + pull / 4);   // shorter than the header: nothing

        assertEquals(Arrays.asList("refresh", "load", "refresh"), mCalls);
    }

    /**
     * Sends DOWN at fromY, a MOVE at the midpoint, a MOVE at toY and UP at toY, all at x 200 with
     * event times 0 to 30 ms; drag(100, 250) passes through 175.
     */
    private static void drag(View view, float fromY, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 200, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 200, toY, 0));
    }
}
