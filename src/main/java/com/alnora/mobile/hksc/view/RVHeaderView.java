/*
 * Serves as the pull-down header the refresh layout drives. One centred ProgressBar's alpha
 * follows the pull fraction while pulling and releasing, and turns opaque when the refresh
 * animation starts. Reset clears it to transparent, and the constructor calls reset so the header
 * begins hidden.
 */
package com.alnora.mobile.hksc.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;

/**
 * The pull-down header of a TwinklingRefreshLayout: a spinner that fades in as the list is pulled and is fully
 * shown once a release will refresh.
 */
public class RVHeaderView extends FrameLayout implements IHeaderView {
    private ProgressBar mProgressBar;

    public RVHeaderView(Context context) {
        super(context);
        mProgressBar = new ProgressBar(context);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        reset();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        // Capping at 1 keeps alpha in range when fraction exceeds 1: a fraction of 0.4 shows 40
        // percent, and 1.3 shows the spinner fully.
        mProgressBar.setAlpha(Math.min(fraction, 1f));
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        mProgressBar.setAlpha(Math.min(fraction, 1f));
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        mProgressBar.setAlpha(1f);
    }

    @Override
    public void onFinish(OnAnimEndListener listener) {
        // The end is reported to the listener at once, with no closing animation, and alpha stays
        // as it is until reset runs.
        listener.onAnimEnd();
    }

    @Override
    public void reset() {
        mProgressBar.setAlpha(0f);
    }
}
