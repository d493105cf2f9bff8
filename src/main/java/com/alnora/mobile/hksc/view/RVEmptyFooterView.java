/*
 * A footer the refresh layout can show while drawing nothing and keeping no state. getView hands
 * the layout this bare View, and every pull, release, animation, finish and reset callback has an
 * empty body, so calls may arrive in any order without effect.
 */
package com.alnora.mobile.hksc.view;

import android.content.Context;
import android.view.View;

import com.lcodecore.tkrefreshlayout.IBottomView;

/**
 * A pull-up footer for a TwinklingRefreshLayout with nothing to load: it shows nothing.
 */
public class RVEmptyFooterView extends View implements IBottomView {

    public RVEmptyFooterView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight) {
    }

    @Override
    public void startAnim(float maxBottomHeight, float bottomHeight) {
    }

    @Override
    public void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight) {
    }

    /**
     * Nothing was started on pull, so there is nothing to stop here.
     */
    @Override
    public void onFinish() {
    }

    @Override
    public void reset() {
    }
}
