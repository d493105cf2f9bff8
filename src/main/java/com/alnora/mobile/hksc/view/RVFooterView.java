/*
 * The refresh layout calls into this footer as the user pulls up. The single centred ProgressBar's
 * alpha follows the pull fraction while pulling and releasing, jumps to opaque when loading
 * starts, and returns to transparent on finish or reset. The constructor ends with reset, so a new
 * footer stays invisible until the first pull.
 */
package com.alnora.mobile.hksc.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lcodecore.tkrefreshlayout.IBottomView;

/**
 * The pull-up footer of a TwinklingRefreshLayout: a spinner that fades in as the list is pulled and is fully
 * shown once a release will load more.
 */
public class RVFooterView extends FrameLayout implements IBottomView {
    private ProgressBar mProgressBar;

    public RVFooterView(Context context) {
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
    public void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight) {
        // The cap keeps alpha at most 1 when fraction exceeds 1: a fraction of 0.5 gives half
        // opacity and 1.4 gives full opacity.
        mProgressBar.setAlpha(Math.min(fraction, 1f));
    }

    @Override
    public void startAnim(float maxBottomHeight, float bottomHeight) {
        mProgressBar.setAlpha(1f);
    }

    @Override
    public void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight) {
        mProgressBar.setAlpha(Math.min(fraction, 1f));
    }

    @Override
    public void onFinish() {
        // Finishing only hides the spinner again, ready for the next pull.
        reset();
    }

    @Override
    public void reset() {
        mProgressBar.setAlpha(0f);
    }
}
