// Stand-in for TwinklingRefreshLayout's IHeaderView: the view shown above the content while pulling down.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {

    View getView();

    /** fraction: pulled height over headHeight. */
    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    /** Released before headHeight: no refresh. */
    void onPullReleasing(float fraction, float maxHeadHeight, float headHeight);

    /** A refresh has started. */
    void startAnim(float maxHeadHeight, float headHeight);

    /** The refresh is over; the header calls listener.onAnimEnd() and the layout then closes it. */
    void onFinish(OnAnimEndListener listener);

    void reset();
}
