// Stand-in for TwinklingRefreshLayout's IBottomView: the view shown below the content while pulling up.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IBottomView {

    View getView();

    /** fraction: pulled height over bottomHeight. */
    void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight);

    /** A load has started. */
    void startAnim(float maxBottomHeight, float bottomHeight);

    /** Released before bottomHeight: no load. */
    void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight);

    /** The load is over. */
    void onFinish();

    void reset();
}
